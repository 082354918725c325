package unnamed;

import androidx.work.impl.WorkerWrapper;

import java.util.concurrent.Callable;

/**
 * Callable that runs one of two WorkerWrapper static helpers on the stored wrapper and returns the
 * result. Kind 0 selects a, and any other kind selects c.
 */
public final class WorkerWrapperCallable implements Callable {
    public final int kind;
    public final WorkerWrapper wrapper;

    public WorkerWrapperCallable(WorkerWrapper workerWrapper, int i) {
        this.kind = i;
        this.wrapper = workerWrapper;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return WorkerWrapper.a(this.wrapper);
            default:
                return WorkerWrapper.c(this.wrapper);
        }
    }
}
