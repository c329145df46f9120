package app.coroutine;

import app.callback.BinaryFunction;
import app.callback.UnaryFunction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineStarter {
    /**
     * Resumes the intercepted continuation; a failure while starting is delivered to fatalCompletion.
     */
    public static final void startCoroutineCatching(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
        try {
            // The continuation is resumed with Unit on its own dispatcher, and no cancellation
            // handler is given.
            DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(continuation), Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            // Any throwable from interception or dispatch goes to fatalCompletion as a failed
            // Result. There is no retry.
            fatalCompletion.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
        }
    }

    /**
     * Creates a coroutine from the block and starts it; a failure while starting is delivered to completion.
     */
    public static final void startSuspendBlockCatching(UnaryFunction<? super Continuation<? super Unit>, ? extends Object> unaryFunction, Continuation<? super Unit> completion) {
        try {
            // The block's own result or exception reaches completion through the coroutine. This
            // catch covers what escapes creation or dispatch.
            DispatchedContinuationKt.resumeCancellableWith$default(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(unaryFunction, completion)), Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
        }
    }

    /**
     * Creates a coroutine from the block with the given receiver and starts it, passing the cancellation handler on.
     */
    public static final <R> void startCoroutineWithValueCatching(BinaryFunction<? super R, ? super Continuation<? super Unit>, ? extends Object> binaryFunction, R r, Continuation<? super Unit> completion, UnaryFunction<? super Throwable, Unit> unaryFunction) {
        try {
            // The handler is passed on unchanged and may be null.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(binaryFunction, r, completion)), Result.constructor_impl(Unit.INSTANCE), unaryFunction);
        } catch (Throwable e) {
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
        }
    }

    /**
     * Default-argument bridge: bit 4 of the mask drops the cancellation handler.
     */
    public static void startCoroutineWithValueCatchingDefault(BinaryFunction binaryFunction, Object r, Continuation completion, UnaryFunction unaryFunction, int mask, Object unused) {
        // Other mask bits and the trailing argument are ignored.
        startCoroutineWithValueCatching(binaryFunction, r, completion, (mask & 4) != 0 ? null : unaryFunction);
    }
}
