/*
 * Adapts one of several source kinds to an observer, choosing the adaptation by the mode fixed at
 * construction. Callback- and listener-based sources get adapter wrappers, and a Completer is
 * driven through a fresh mr0 emitter. An ErrorHolder produces an immediate error, and any other
 * mode subscribes to an lr0 source through a StreamFileEncoder.
 */
package unnamed;

public final class DelegatingObservable extends lr0 {
    public final int mode;
    public final Object source;

    public DelegatingObservable(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }

    @Override
    public final void c(ResultCallback2 observer) {
        int mode = this.mode;
        Object source = this.source;
        switch (mode) {
            case 0:
                ((Task3) source).addCallback(new CallbackObserverAdapter(observer, 0));
                return;
            case 1:
                ((ListenableSource) source).addListener(new ListenerObserverAdapter(observer, 1));
                return;
            case 2: {
                mr0 emitter = new mr0(observer);
                // onSubscribe comes first, so the observer holds the emitter before the source
                // emits anything.
                observer.onSubscribe(emitter);
                try {
                    ((Completer) source).subscribe(emitter);
                } catch (Throwable th) {
                    // Fatal errors are rethrown. Others go to the emitter, and also to ErrorHooks
                    // when emitter.c returns false.
                    FatalErrors.rethrowFatal(th);
                    if (!emitter.c(th)) {
                        ErrorHooks.onError(th);
                    }
                }
                return;
            }
            case 3: {
                Throwable error;
                // If reading the stored error itself throws, that throwable is signalled instead,
                // after the same fatal check.
                try {
                    error = (Exception) ((ErrorHolder) source).error;
                } catch (Throwable e) {
                    error = e;
                    FatalErrors.rethrowFatal(error);
                }
                observer.onSubscribe(eq.INSTANCE);
                observer.onError(error);
                return;
            }
            default:
                ((lr0) source).b(new StreamFileEncoder(this, observer));
        }
    }
}
