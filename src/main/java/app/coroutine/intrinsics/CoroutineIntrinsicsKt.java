package app.coroutine.intrinsics;

import f1.p_2;
import y0.Continuation;

/**
 * A static facade that only forwards to CoroutineBase and IntrinsicsBase. It adds no logic of its
 * own.
 */
public final class CoroutineIntrinsicsKt extends IntrinsicsBase {
    public static Continuation startCoroutineUninterceptedOrReturn(p_2 suspendFunction, Object receiver, Continuation completion) {
        return CoroutineBase.startCoroutineUninterceptedOrReturn(suspendFunction, receiver, completion);
    }

    public static Continuation intercepted(Continuation continuation) {
        return CoroutineBase.intercepted(continuation);
    }

    /**
     * Returns the same enum constant every time, so results can be checked with ==.
     */
    public static Object getCOROUTINE_SUSPENDED() {
        return IntrinsicsBase.getCOROUTINE_SUSPENDED();
    }
}
