package app.common;

/**
 * Passed to LazyKt.lazy(mode, initializer) to choose how initialisation is guarded.
 */
public enum LazyThreadSafetyMode {
  SYNCHRONIZED,
  PUBLICATION,
  NONE;
}
