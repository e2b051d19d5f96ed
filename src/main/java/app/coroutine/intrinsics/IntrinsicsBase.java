package app.coroutine.intrinsics;

class IntrinsicsBase extends CoroutineBase {
    /**
     * An enum constant is a singleton, so callers may compare against it by identity.
     */
    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
