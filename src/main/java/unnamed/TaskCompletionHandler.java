package unnamed;

public final class TaskCompletionHandler extends ContinuationHandler {

    public final JobCoordinator owner;
    public final FinishingState resultHolder;
    public final ErrorEmitterSubscriber fallback;
    public final Object result;

    public TaskCompletionHandler(final JobCoordinator owner, final FinishingState resultHolder, final ErrorEmitterSubscriber fallback, final Object result) {

        this.owner = owner;
        this.resultHolder = resultHolder;
        this.fallback = fallback;
        this.result = result;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    /**
     * Hands completion over to the next child if one accepts it; otherwise adds a closing node to
     * the state's list, checks for a next child once more and finally completes the owner.
     */
    @Override
    public final void onFailure(Throwable th) {
        final ErrorEmitterSubscriber errorEmitterSubscriber = JobCoordinator.nextChild(this.fallback);
        final JobCoordinator job = this.owner;
        final FinishingState state = this.resultHolder;
        final Object o = this.result;
        // If tryWaitForChild returns true, that child has taken over completion and this handler
        // stops.
        if (errorEmitterSubscriber != null && job.tryWaitForChild(state, errorEmitterSubscriber, o)) {
            return;
        }
        // The node is added before a second lookup, so a child that only shows up after the first
        // lookup is still handed completion.
        state.list.addNode(new IntValue(2), 2);
        final ErrorEmitterSubscriber errorEmitterSubscriber2 = JobCoordinator.nextChild(this.fallback);
        if (errorEmitterSubscriber2 != null && job.tryWaitForChild(state, errorEmitterSubscriber2, o)) {
            return;
        }
        // Reached only when no child accepts. The owner is then finalized with the result stored
        // at construction.
        job.afterCompletion(job.finalizeState(state, o));
    }
}
