package app.common;

final class VersionProvider {
  public static final VersionProvider INSTANCE = new VersionProvider();

  private VersionProvider() {}

  /**
   * Static, so callers need not go through INSTANCE. The default is version 1.7.10.
   */
  public static final Version createDefaultVersion() {
    return new Version(1, 7, 10);
  }
}
