package app.coroutine.intrinsics;

/**
 * COROUTINE_SUSPENDED is the marker returned by getCOROUTINE_SUSPENDED.
 */
public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
