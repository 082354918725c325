/*
 * On each subscription, wraps the observer in an ObserveOnObserver that gets a newly created
 * worker and the stored index, and subscribes that wrapper to the upstream source.
 */
package unnamed;

public final class ChainedStep extends AbstractUpstreamObservable {
    public final WorkerFactory source;
    public final int index;
    
    public ChainedStep(final UpstreamSource upstream, final WorkerFactory workerFactory, final int index) {
        super(upstream);
        this.source = workerFactory;
        this.index = index;
    }
    
    @Override
    public final void subscribeActual(final Observer3 observer3) {
        this.upstream.subscribe(new ObserveOnObserver(observer3, this.source.createWorker(), this.index));
    }
}
