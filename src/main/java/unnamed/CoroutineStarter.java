/*
 * Starts a coroutine lazily. The constructor builds the coroutine body from function2, with this
 * object as both receiver and completion, but runs nothing. onStart later intercepts it and
 * resumes it with Unit through the context's dispatcher.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class CoroutineStarter extends BaseCoroutine {
    public final Continuation continuation;

    public CoroutineStarter(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, true, false);
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(function2, this, this);
    }

    @Override
    public final void onStart() {
        Continuation continuation = this.continuation;
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Unit unit = Unit.INSTANCE;
            Result.Companion companion = Result.Companion;
            AppUtils.resumeWithDispatch(Result.constructor_impl(unit), intercepted);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        }
    }
}
