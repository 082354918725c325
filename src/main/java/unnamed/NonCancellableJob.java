/*
 * Coroutine job that is permanently active and cannot be cancelled, shared through the single
 * NON_CANCELLABLE instance. Cancel requests are ignored, and child attachments and completion
 * handlers get a no-op handle, so those handlers are never called. Waiting on it with join, or
 * asking for its cancellation cause, throws, since it never completes.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class NonCancellableJob extends AbstractCoroutineContextElement
        implements JobHandle {

    public static final NonCancellableJob NON_CANCELLABLE = new NonCancellableJob(
            JobKey.KEY);

    public NonCancellableJob(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
    }

    @Override
    public final Object join(Continuation continuation) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final Handle attachChild(ChildJobRef child) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final Cancellable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately,
            CompletionCallback handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Cancellable invokeOnCompletion(Function1 handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final boolean start() {
        // Returns false, the same answer a job gives when it was already started.
        return false;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
