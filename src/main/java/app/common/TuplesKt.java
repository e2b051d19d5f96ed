package app.common;

import kotlin.Pair;

public final class TuplesKt {
  /**
   * Builds a Pair holding a then b, in argument order.
   */
  public static final <A, B> Pair<A, B> to(A a, B b) {
    return new Pair<A, B>(a, b);
  }
}
