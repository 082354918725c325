/*
 * Reactive observer that plays one of several roles chosen by type, and holds its upstream
 * disposable in itself as an AtomicReference. Each callback switches on type and reads downstream
 * and extra as the objects that role needs: error and completion callbacks, a follow-on source to
 * subscribe after completion, a mapper, or a separate reference for the upstream. Roles that hand
 * off to another source on completion pass this along, so the new subscription shares the same
 * disposal state. dispose always goes through DisposalState.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class ReactiveChain extends AtomicReference
        implements Observer2, Disposable, ValueConsumer, ResultCallback2, ResultObserver,
        Observer3 {

    /**
     * Role selector; the one-argument constructor uses 4, and any value outside 0 to 5 behaves
     * exactly like 5 in every callback.
     */
    public final int type;

    public final Object downstream;
    public final Object extra;

    public ReactiveChain(Observer3 delegate) {
        this.type = 4;
        this.downstream = delegate;
        // In role 4 the upstream disposable is kept in this separate reference rather than in the
        // object itself.
        this.extra = new AtomicReference();
    }

    public ReactiveChain(int type, Object downstream, Object extra) {
        super();
        this.type = type;
        this.downstream = downstream;
        this.extra = extra;
    }

    @Override
    public final void accept(Object value) {
        Throwable e = (Throwable) value;
        Markers.reportError(new OnErrorNotImplementedException(e));
    }

    @Override
    public final void onError(Throwable e) {
        switch(this.type) {
            // Role 0: downstream is the error consumer; a failure inside it is reported rather
            // than thrown, and the state is set to DISPOSED afterwards.
            case 0: {
                DisposalState disposalState = DisposalState.DISPOSED;
                ValueConsumer consumer = (ValueConsumer) this.downstream;
                try {
                    consumer.accept(e);
                }
                catch(Throwable exception) {
                    SerialDescriptors.rethrowFatal(exception);
                    Markers.reportError(exception);
                }
                this.lazySet(disposalState);
                return;
            }
            case 1: {
                Observer2 observer2 = (Observer2) this.downstream;
                observer2.onError(e);
                return;
            }
            // Role 2 marks itself DISPOSED before calling the error consumer in extra; if that
            // consumer throws, both errors are reported as one CompositeException.
            case 2: {
                DisposalState disposalState = DisposalState.DISPOSED;
                this.lazySet(disposalState);
                try {
                    ValueConsumer consumer = (ValueConsumer) this.extra;
                    consumer.accept(e);
                }
                catch(Throwable exception) {
                    SerialDescriptors.rethrowFatal(exception);
                    Markers.reportError(new CompositeException(e, exception));
                }
                return;
            }
            case 3: {
                ResultObserver cb = (ResultObserver) this.downstream;
                cb.onError(e);
                return;
            }
            case 4: {
                Observer3 securityListener = (Observer3) this.downstream;
                securityListener.onError(e);
                return;
            }
            case 5: {
                ResultCallback2 callback = (ResultCallback2) this.downstream;
                callback.onError(e);
                return;
            }
            default: {
                ResultCallback2 observer = (ResultCallback2) downstream;
                observer.onError(e);
            }

        }
    }

    @Override
    public void onSuccess(Object t) {
        switch(this.type) {
            // Role 2 sets DISPOSED before passing the value to downstream, in the same order as
            // its error path.
            case 2: {
                this.lazySet(DisposalState.DISPOSED);
                try {
                    ((ValueConsumer) this.downstream).accept(t);
                }
                catch(Throwable e) {
                    SerialDescriptors.rethrowFatal(e);
                    Markers.reportError(e);
                }
                return;
            }
            case 3: {
                ((ResultObserver)this.downstream).onSuccess(t);
                return;
            }
            // Other roles treat extra as a mapper: the value is mapped to a new source, a null
            // result becomes an error with the given message, and the source is subscribed only if
            // this was not disposed in the meantime.
            default: {
                ResultCallback2 observer = (ResultCallback2) downstream;

                Observable source;

                try {
                    Object mapped = ((Mapper) extra).apply(t);
                    ObjectChecks.requireNonNull(mapped, "The single returned by the mapper is null");
                    source = (Observable) mapped;
                } catch (Throwable error) {
                    SerialDescriptors.rethrowFatal(error);
                    observer.onError(error);
                    return;
                }

                if (!DisposalState.isDisposed((Disposable) get())) {
                    source.subscribe(new BufferTracker(0, this, observer));
                }
            }
        }
    }


    @Override
    public final void onSubscribe(Disposable disposable) {

        switch(this.type) {
            case 0: {
                // setOnce stores the first disposable; roles 0 and 2 do not forward onSubscribe
                // because their downstream is a plain consumer.
                DisposalState.setOnce(this, disposable);
                return;
            }
            case 1: {
                // Downstream learns of the subscription only when this disposable was the one
                // accepted.
                boolean set = DisposalState.setOnce(this, disposable);
                if(set) {
                    Observer2 observer2 = (Observer2) downstream;
                    observer2.onSubscribe(this);
                }

                return;
            }
            case 2: {
                DisposalState.setOnce(this, disposable);
                return;
            }
            case 3: {
                boolean set = DisposalState.setOnce(this, disposable);
                if(set) {
                    ResultObserver observer = (ResultObserver) downstream;
                    observer.onSubscribe(this);
                }

                return;
            }
            case 4: {
                AtomicReference ref = (AtomicReference) extra;
                DisposalState.setOnce(ref, disposable);
                return;
            }
            case 5: {
                boolean set = DisposalState.setOnce(this, disposable);
                if(set) {
                    ResultCallback2 callback = (ResultCallback2) downstream;
                    callback.onSubscribe(this);
                }

                return;
            }
            default: {
                boolean set = DisposalState.setOnce(this, disposable);
                if(set) {
                    ResultCallback2 observer = (ResultCallback2) downstream;
                    observer.onSubscribe(this);
                }

                return;
            }
        }
    }

    @Override
    public void onComplete() {
        switch(this.type) {
            // Role 0 runs the completion action from extra and reports any failure instead of
            // throwing.
            case 0: {
                Action action = (Action) this.extra;
                try {
                    action.run();
                }
                catch(Throwable e) {
                    SerialDescriptors.rethrowFatal(e);
                    Markers.reportError(e);
                }

                lazySet(DisposalState.DISPOSED);
                return;
            }
            case 1: {

                ((Completable)extra).subscribe(new CallWrapper(6, this,
                        ((Observer2)downstream)));

                return;
            }
            case 3: {
                Object o = this.get();
                // The compare-and-set clears the held disposable only if it still equals the value
                // just read and is not DISPOSED, so if the state changed in between, no second
                // subscription happens.
                if(o != DisposalState.DISPOSED && this.compareAndSet(o, null)) {

                    ((FalseResultCallable)extra).subscribe(new CallWrapper(19, (ResultObserver)
                    downstream, this));
                }

                return;
            }
            case 4: {
                ((Observer3)downstream).onComplete();
                return;
            }
            default: {
                ((Observable)extra).subscribe(new CallWrapper(26, this,
                        ((ResultCallback2)downstream)));
            }
        }
    }

    @Override
    public final void dispose() {

        switch(this.type) {
            case 0: {
                DisposalState.dispose(this);
                return;
            }
            case 1: {
                DisposalState.dispose(this);
                return;
            }
            case 2: {
                DisposalState.dispose(this);
                return;
            }
            case 3: {
                DisposalState.dispose(this);
                return;
            }
            case 4: {
                // Role 4 disposes the upstream held in extra as well as its own reference.
                AtomicReference ref = (AtomicReference) extra;
                DisposalState.dispose(ref);
                DisposalState.dispose(this);
                return;
            }
            case 5: {
                DisposalState.dispose(this);
                return;
            }
            default: {
                DisposalState.dispose(this);
            }
        }
    }

    @Override
    public void onNext(Object t) {
        ((Observer3)this.downstream).onNext(t);
    }
}
