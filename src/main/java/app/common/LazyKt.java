package app.common;

import functions.Initializer;

public final class LazyKt extends LazyBase {
  public static <T> Lazy<T> lazy(Initializer<? extends T> initializer) {
    return LazyFactory.lazy(initializer);
  }

  /**
   * Like lazy(initializer), but the caller picks the thread-safety mode.
   */
  public static <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Initializer<? extends T> initializer) {
    return LazyFactory.lazyWithMode(mode, initializer);
  }
}
