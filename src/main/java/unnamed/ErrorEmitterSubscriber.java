/*
 * A completion node attached to a job. It forwards cancellation from a child to the job and asks
 * to be notified while cancelling. On completion it hands the job to emitter.u and ignores the
 * throwable.
 */
package unnamed;

public final class ErrorEmitterSubscriber extends JobCompletionNode implements ParentChildLink {
    public final q40 emitter;

    public ErrorEmitterSubscriber(q40 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return getJob().cancelFromChild(th);
    }

    @Override
    public final boolean handlesCancelling() {
        return true;
    }

    @Override
    public final void handle(Throwable th) {
        this.emitter.u(getJob());
    }
}
