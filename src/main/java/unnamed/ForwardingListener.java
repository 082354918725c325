/*
 * Passes each cancellation-handler registration for a queue segment slot straight to the wrapped
 * continuation, adding no state or logic of its own.
 */
package unnamed;

public final class ForwardingListener implements SegmentWaiter {
    public final ResumableContinuation continuation;
    
    public ForwardingListener(final ResumableContinuation continuation) {
        this.continuation = continuation;
    }
    
    @Override
    public final void invokeOnCancellation(final QueueSegment segment, final int index) {
        this.continuation.invokeOnCancellation(segment, index);
    }
}
