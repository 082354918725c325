/*
 * Two roles share this class, picked by constructor. Kind 1 wraps a downstream ResultCallback2 and
 * lets at most one event through: the first of onNext, onError or run atomically swaps the
 * upstream disposable stored in this reference for DISPOSED, and later events are dropped, with
 * errors going to Markers.report instead. onNext and onError also dispose timeoutTask, while run
 * disposes the upstream and delivers a TimeoutException. Kind 0 keeps a Runnable in this reference
 * and two ReferenceSlot holders; run executes the runnable at most once and then marks both slots
 * DISPOSED, and calling dispose first stops it from running.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutObserver extends AtomicReference implements Runnable, Disposable, ResultCallback2 {
    public final int kind;
    public final Object delegate;
    /**
     * For kind 1 this holds the timeout task that onNext, onError and dispose dispose; for kind 0
     * it is a ReferenceSlot that run marks DISPOSED.
     */
    public final AtomicReference timeoutTask;

    public TimeoutObserver(ResultCallback2 resultCallback2) {
        this.kind = 1;
        this.delegate = resultCallback2;
        this.timeoutTask = new AtomicReference();
    }

    @Override // unnamed.Disposable
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // Because of getAndSet(null), only the first dispose acts, and a later run finds
                // no runnable to execute.
                if (getAndSet(null) != null) {
                    DisposableHelper.disposeReference((ReferenceSlot) this.delegate);
                    DisposableHelper.disposeReference((ReferenceSlot) this.timeoutTask);
                    return;
                }
                return;
            default:
                DisposableHelper.disposeReference(this);
                DisposableHelper.disposeReference(this.timeoutTask);
                return;
        }
    }

    @Override // unnamed.ResultCallback2
    public final void onError(Throwable th) {
        Disposable disposable = (Disposable) get();
        DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
        // The swap fails if the reference is already DISPOSED or another thread swapped first;
        // then the error cannot reach the downstream and goes to Markers.report.
        if (disposable == disposableHelper || !compareAndSet(disposable, disposableHelper)) {
            Markers.report(th);
        } else {
            DisposableHelper.disposeReference((AtomicReference) this.timeoutTask);
            ((ResultCallback2) this.delegate).onError(th);
        }
    }

    @Override // unnamed.ResultCallback2
    public final void onNext(Object obj) {
        Disposable disposable = (Disposable) get();
        DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
        // After a successful swap no further event passes, so only the first onNext value is
        // delivered.
        if (disposable == disposableHelper || !compareAndSet(disposable, disposableHelper)) {
            return;
        }
        DisposableHelper.disposeReference((AtomicReference) this.timeoutTask);
        ((ResultCallback2) this.delegate).onNext(obj);
    }

    @Override // unnamed.ResultCallback2
    public final void onSubscribe(Disposable disposable) {
        // The upstream disposable is stored through setOnce so run can dispose it on timeout and
        // the event methods can replace it with DISPOSED.
        DisposableHelper.setOnce(this, disposable);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ReferenceSlot referenceSlot = (ReferenceSlot) this.timeoutTask;
                ReferenceSlot referenceSlot2 = (ReferenceSlot) this.delegate;
                Runnable runnable = (Runnable) get();
                if (runnable != null) {
                    DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
                    try {
                        runnable.run();
                        return;
                    } finally {
                        // The finally block runs even if the runnable throws, so the task is
                        // always cleared and both slots read DISPOSED; lazySet is an ordered write
                        // without a full fence.
                        lazySet(null);
                        referenceSlot2.lazySet(disposableHelper);
                        referenceSlot.lazySet(disposableHelper);
                    }
                }
                return;
            default:
                Disposable disposable = (Disposable) get();
                DisposableHelper disposableHelper2 = DisposableHelper.DISPOSED;
                if (disposable == disposableHelper2 || !compareAndSet(disposable, disposableHelper2)) {
                    return;
                }
                // The reference is still null if the timeout fires before onSubscribe, leaving no
                // upstream to dispose.
                if (disposable != null) {
                    disposable.dispose();
                }
                ResultCallback2 resultCallback2 = (ResultCallback2) this.delegate;
                TimeUnit unit = TimeUnit.SECONDS;
                LightweightException lightweightException = Errors.INSTANCE;
                // The 5 in the message is fixed text joined to the lower-cased TimeUnit.SECONDS
                // name.
                resultCallback2.onError(new TimeoutException("The source did not signal an event for 5 " + unit.toString().toLowerCase() + " and has been terminated."));
                return;
        }
    }

    public TimeoutObserver(Runnable runnable) {
        super(runnable);
        this.kind = 0;
        this.delegate = new ReferenceSlot(2);
        this.timeoutTask = new ReferenceSlot(2);
    }
}
