/*
 * Moves a stream's signals onto a worker. onNext, onError and onComplete store the item or the
 * terminal state, then schedule this runnable, which drains to the downstream observer. The
 * inherited integer counts pending drain requests: only the caller that raises it from zero
 * schedules work, and the drain loops until every request is consumed. An upstream queue is reused
 * when the source reports mode 1 or 2, and size lets downstream poll this object directly.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObserveOnObserver extends AtomicInteger implements Observer3, Runnable, Countable {
    public final Observer3 downstream;
    public final Worker worker;
    public final int bufferSize;

    /**
     * Null until onSubscribe. After that it is either the fused upstream or a new ArrayQueue of
     * bufferSize.
     */
    public Sized queue;
    public Disposable upstream;

    public Throwable error;
    public volatile boolean done;
    public volatile boolean disposed;

    /**
     * 0 for a plain source; otherwise the mode read from the upstream in onSubscribe.
     */
    public int sourceMode;

    /**
     * Set once downstream calls size; from then on run uses drainFused.
     */
    public boolean outputFused;

    public ObserveOnObserver(Observer3 actual, Worker worker, int bufferSize) {
        this.downstream = actual;
        this.worker = worker;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void dispose() {
        if (!disposed) {
            disposed = true;

            upstream.dispose();
            worker.dispose();

            // A zero counter means no drain is running, so clearing here cannot overlap one.
            // Otherwise the running drain sees disposed and clears the queue itself.
            if (!outputFused && getAndIncrement() == 0) {
                queue.clear();
            }
        }
    }

    public final boolean checkTerminated(boolean d, boolean empty, Observer3 a) {
        if (disposed) {
            queue.clear();
            return true;
        }
        // An error ends the stream at once even with items still queued. Normal completion waits
        // until the queue is empty.
        if (d) {
            Throwable e = error;
            if (e != null) {
                disposed = true;
                queue.clear();
                a.onError(e);
                worker.dispose();
                return true;
            } else if (empty) {
                disposed = true;
                a.onComplete();
                worker.dispose();
                return true;
            }
        }
        return false;
    }



    @Override
    public final void run() {
        if (outputFused) {
            drainFused();
        } else {
            drainNormal();
        }
    }

    @Override
    public final void onNext(Object t) {
        if (done) {
            return;
        }

        // In mode 2 the item already sits in the upstream queue, so only a drain is scheduled.
        if (sourceMode != 2) {
            queue.offer(t);
        }
        if (getAndIncrement() == 0) {
            worker.schedule(this);
        }
    }

    void drainFused() {
        int missed = 1;

        for (;;) {
            if (disposed) {
                return;
            }

            boolean d = done;
            Throwable ex = error;

            if (d && ex != null) {
                disposed = true;

                downstream.onError(error);
                worker.dispose();
                return;
            }

            // In fused output the downstream polls this object itself. The null only announces
            // that items may be available.
            downstream.onNext(null);

            if (d) {
                disposed = true;
                ex = error;
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
                worker.dispose();
                return;
            }

            // For example, if two more requests arrive during a pass, the counter goes from 1 to
            // 3. Subtracting 1 leaves 2 and the loop runs again; subtracting 2 then reaches 0.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }

    }

    void drainNormal() {
        int missed = 1;

        Sized q = queue;
        Observer3 a = downstream;

        for (;;) {

            if (checkTerminated(done, q.isEmpty(), a)) {
                return;
            }

            for (;;) {

                boolean d = done;
                Object v;

                try {
                    v = q.poll();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown. Any other failure disposes the upstream and the
                    // worker and reaches downstream as onError.
                    SerialDescriptors.rethrowFatal(ex);
                    disposed = true;
                    upstream.dispose();
                    q.clear();
                    a.onError(ex);
                    worker.dispose();
                    return;
                }

                boolean empty = v == null;

                if (checkTerminated(d, empty, a)) {
                    return;
                }

                if (empty) {
                    break;
                }

                a.onNext(v);
            }

            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (done) {
            // A second terminal signal is not delivered downstream; it goes to Markers.reportError
            // instead.
            Markers.reportError(e);
        } else {
            error = e;
            done = true;

            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (!done) {
            done = true;
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableChecks.validate(upstream, d)) {
            upstream = d;

            if (d instanceof Countable) {
                Countable qd = (Countable)d;

                // Mode 1: the source is already complete; mode 2: items arrive later.
                int m = qd.size();
                if (m == 1) {
                    sourceMode = m;
                    queue = qd;
                    // Mode 1 brings no further pushes, so the stream is treated as done and a
                    // drain is scheduled right away.
                    done = true;

                    downstream.onSubscribe(this);

                    if (getAndIncrement() == 0) {
                        worker.schedule(this);
                    }
                    return;
                }
                if (m == 2) {
                    sourceMode = m;
                    queue = qd;

                    downstream.onSubscribe(this);
                    return;
                }
            }

            // Without fusion, items pushed through onNext are buffered here.
            queue = new ArrayQueue(bufferSize);

            downstream.onSubscribe(this);
        }
    }

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final Object poll() {
        return queue.poll();
    }

    @Override
    public final void clear() {
        queue.clear();
    }

    @Override
    public final int size() {
        // Acts as downstream's fusion request. It always answers mode 2 and switches run to
        // drainFused.
        outputFused = true;
        return 2;
    }

    @Override
    public final boolean isEmpty() {
        return queue.isEmpty();
    }

}
