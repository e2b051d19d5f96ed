package app.common;

public final class SuppressedExceptions extends ThrowableSupport {
  /**
   * Delegates to ThrowableSupport.suppress and adds no behaviour of its own.
   */
  public static void suppress(Throwable target, Throwable suppressed) {
    ThrowableSupport.suppress(target, suppressed);
  }
}
