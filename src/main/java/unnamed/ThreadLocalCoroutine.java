/*
 * A continuation wrapper that keeps thread-context elements consistent when resuming without a
 * dispatcher. The constructor makes sure the context carries DirectResumeMarker. When no
 * ContextDispatcher intercepts, it records the context and its thread state in a per-thread
 * holder. resumeDirect restores and drops any recorded state, then installs the continuation's
 * context state around resumeWith and undoes it in a finally block. That undo is skipped when the
 * coroutine found by updateUndispatched reports, through clearThreadLocal, that its holder was
 * already empty.
 */
package unnamed;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalCoroutine extends ContinuationFrame {
    /**
     * Volatile, so other threads see that setThreadLocal ran; the recorded pair itself lives per
     * thread in contextHolder.
     */
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal contextHolder = new ThreadLocal();

    public ThreadLocalCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext.get(DirectResumeMarker.INSTANCE) == null ? coroutineContext.plus(DirectResumeMarker.INSTANCE) : coroutineContext);
        // Without a dispatcher the thread context is saved here to be restored after resuming
        if (!(continuation.getContext().get(ContinuationInterceptor.Key_2) instanceof ContextDispatcher)) {
            // Updating and then restoring at once reads the current state to record without
            // leaving it installed.
            Object obj = ThreadContextUtils.update(coroutineContext, null);
            ThreadContextUtils.restore(coroutineContext, obj);
            setThreadLocal(coroutineContext, obj);
        }
    }

    /**
     * Returns false only when state was recorded but this thread's holder is already empty; the
     * holder is cleared either way.
     */
    public final boolean clearThreadLocal() {
        boolean z = false;
        if (this.threadLocalIsSet) {
            if (this.contextHolder.get() == null) {
                z = true;
            }
        }
        this.contextHolder.remove();
        return !z;
    }

    public final void setThreadLocal(CoroutineContext coroutineContext, Object obj) {
        this.threadLocalIsSet = true;
        this.contextHolder.set(TuplesKt.to(coroutineContext, obj));
    }

    @Override
    public final void resumeDirect(Object obj) {
        ThreadLocalCoroutine threadLocalCoroutine;
        if (this.threadLocalIsSet) {
            Pair pair = (Pair) this.contextHolder.get();
            if (pair != null) {
                ThreadContextUtils.restore((CoroutineContext) pair.component1(), pair.component2());
            }
            this.contextHolder.remove();
        }
        Object result = CompletionStates.toResult(obj);
        Continuation continuation = this.continuation;
        CoroutineContext context = continuation.getContext();
        Object oldState = ThreadContextUtils.update(context, null);
        // EMPTY_STATE means nothing was installed, so no coroutine is looked up and the finally
        // always restores.
        if (oldState != ThreadContextUtils.EMPTY_STATE) {
            threadLocalCoroutine = CoroutineContexts.updateUndispatched(continuation, context, oldState);
        } else {
            threadLocalCoroutine = null;
        }
        try {
            this.continuation.resumeWith(result);
            Unit unit = Unit.INSTANCE;
        } finally {
            if (threadLocalCoroutine == null || threadLocalCoroutine.clearThreadLocal()) {
                ThreadContextUtils.restore(context, oldState);
            }
        }
    }
}
