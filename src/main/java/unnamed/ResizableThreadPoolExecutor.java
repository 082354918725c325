/*
 * A thread pool executor that can be set to a fixed size, wraps submitted runnables in
 * PriorityFutureTask, and closes by shutting down and then waiting for termination.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResizableThreadPoolExecutor extends ThreadPoolExecutor implements AutoCloseable {
    /**
     * Core and maximum are set to the same count, so the two sizes stay equal.
     */
    public final void resizePool(int corePoolSize) {
        setCorePoolSize(corePoolSize);
        setMaximumPoolSize(corePoolSize);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        if ((ExecutorService) this == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = isTerminated();
        if (terminated) {
            return;
        }
        shutdown();
        boolean interrupted = false;
        // Waits in one-day slices until the pool terminates. The first interrupt escalates to
        // shutdownNow, and the thread's interrupt status is restored once the wait ends.
        while (!terminated) {
            try {
                terminated = awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final Future submit(Runnable runnable) {
        // The cast requires a TaskRunnable, so any other Runnable throws ClassCastException here.
        PriorityFutureTask priorityFutureTask = new PriorityFutureTask((TaskRunnable) runnable);
        execute(priorityFutureTask);
        return priorityFutureTask;
    }

    public ResizableThreadPoolExecutor(int i, int i2, long j, TimeUnit timeUnit, BlockingQueue blockingQueue, ThreadFactory threadFactory) {
        super(i, i2, j, timeUnit, blockingQueue, threadFactory);
    }
}
