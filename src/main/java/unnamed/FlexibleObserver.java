/*
 * One observer class with two roles, chosen by which constructor sets mode. In mode 1 it maps each
 * onNext value through a Mapper and forwards the result to a ResultObserver. In mode 0 it sits
 * under a CompletableFlatten: on completion it runs the parent's action, then completes the
 * downstream Observer2. Both modes store the upstream Disposable in onSubscribe and pass
 * themselves downstream, so dispose from below reaches the upstream.
 */
package unnamed;

public final class FlexibleObserver implements Observer2, Disposable, ResultObserver {

    /**
     * Set to 1 by the Mapper constructor and 0 by the CompletableFlatten constructor; every switch
     * treats any value other than 0 as mode 1.
     */
    public final int mode;

    public final Object downstream;

    /**
     * Holds the Mapper in mode 1 and the parent CompletableFlatten in mode 0.
     */
    public final Object function;

    public Disposable upstream;

    public FlexibleObserver(ResultObserver downstream, Mapper function) {
        this.mode = 1;
        this.downstream = downstream;
        this.function = function;
    }

    @Override
    public void onNext(Object value) {
        ResultObserver observer = (ResultObserver) this.downstream;
        Object obj;
        try {
            obj = ((Mapper) this.function).apply(value);
            // A null result is turned into an error here, so downstream never receives a null
            // item.
            Validations.requireNonNull(obj, "The mapper returned a null item");
        } catch (Throwable ex) {
            // Fatal errors are rethrown; any other error goes to downstream onError and no value
            // is emitted for this item.
            SerialDescriptors.rethrowFatal(ex);
            observer.onError(ex);
            return;
        }
        observer.onNext(obj);
    }

    public FlexibleObserver(CompletableFlatten completableSubscribeOn, Observer2 observer) {
        this.mode = 0;
        this.function = completableSubscribeOn;
        this.downstream = observer;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (this.mode) {
            case 0:
                Observer2 s = (Observer2) this.downstream;
                // Only when validate accepts the new disposable is it stored and the downstream
                // told of the subscription.
                if (DisposableHelper.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    s.onSubscribe(this);
                }
                break;
            default:
                if (DisposableHelper.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((ResultObserver) this.downstream).onSubscribe(this);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                Observer2 downstream = (Observer2) this.downstream;
                CompletableFlatten parent = (CompletableFlatten) this.function;
                // When the upstream is the DISPOSED marker, neither the action nor downstream
                // completion runs.
                if (this.upstream != DisposableHelper.DISPOSED) {
                    try {
                        ((Task2) parent.action).run();
                    } catch (Throwable ex) {
                        SerialDescriptors.rethrowFatal(ex);
                        // If the action throws, downstream gets the error instead of completion.
                        downstream.onError(ex);
                        return;
                    }
                    downstream.onComplete();
                    break;
                }
                break;
            default:
                ((ResultObserver) this.downstream).onComplete();
                break;
        }
    }

    public void reset() {

    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                this.upstream.dispose();
                break;
            default:
                Disposable current = this.upstream;
                // Mode 1 installs the DISPOSED marker before disposing the previous upstream.
                this.upstream = DisposableHelper.DISPOSED;
                current.dispose();
                break;
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                if (this.upstream == DisposableHelper.DISPOSED) {
                    // An error arriving after disposal is reported as undeliverable rather than
                    // sent downstream.
                    Markers.reportUndeliverable(th);
                    break;
                } else {
                    ((Observer2) this.downstream).onError(th);
                    break;
                }
            default:
                ((ResultObserver) this.downstream).onError(th);
                break;
        }
    }
}
