/*
 * Wraps a ThreadPoolExecutor as an ExecutorService that can be used in try-with-resources. Each
 * ExecutorService method and toString pass straight through to the wrapped pool with the same
 * arguments and results. Only close adds behavior: it shuts the pool down and blocks until it
 * terminates, while handling interrupts during the wait.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorWrapper implements ExecutorService, AutoCloseable {
    public static volatile int threadCount;
    public final ThreadPoolExecutor executor;

    public ExecutorWrapper(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * This forwarding pattern repeats for every override below: the wrapper keeps no state of its
     * own beyond the pool.
     */
    @Override // java.util.concurrent.ExecutorService, java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.executor.invokeAll(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.executor.invokeAny(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.executor.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        return this.executor.shutdownNow();
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable) {
        return this.executor.submit(runnable);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.invokeAll(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return this.executor.invokeAny(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable, Object result) {
        return this.executor.submit(runnable, result);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Callable callable) {
        return this.executor.submit(callable);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        if ((Object) this == ForkJoinPool.commonPool()) {
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // An already terminated pool needs no shutdown or wait, so close returns at once.
        if (threadPoolExecutor.isTerminated()) {
            return;
        }
        // An orderly shutdown rejects new tasks but lets queued and running ones finish.
        shutdown();
        boolean terminated = false;
        boolean interrupted = false;
        // Waits in one-day slices until the pool reports termination, so close can block for as
        // long as the tasks run.
        while (!terminated) {
            try {
                terminated = threadPoolExecutor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt escalates to shutdownNow, which interrupts running
                // tasks and drops queued ones. Later interrupts are absorbed while the loop keeps
                // waiting.
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        // Restores the interrupt status swallowed by the loop so the caller can still see it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
