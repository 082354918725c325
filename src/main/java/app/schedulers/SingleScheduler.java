/*
 * Runs reactive tasks on one single-thread scheduled executor per scheduler. The constructor
 * builds that executor from a priority-set thread factory and publishes it in service.
 * scheduleDelayed submits tasks straight to it, while createWorker hands out ScheduledWorker
 * objects that submit to the same executor but track their own tasks, so one worker can be
 * disposed without touching the others. A rejected submission is reported through
 * RxPlugins.onError and answered with EmptyDisposable.INSTANCE.
 */
package app.schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.plugins.RxPlugins;
import app.disposable.CompositeDisposable;
import app.disposable.Disposable;
import app.reactive.AdapterBase;
import app.internal.EmptyDisposable;

public final class SingleScheduler extends AdapterBase {
    /**
     * An executor created and shut down when the class loads, so it accepts no tasks.
     */
    public static final ScheduledExecutorService SHUTDOWN = Executors.newScheduledThreadPool(0);
    public static final NamedThreadFactory THREAD_FACTORY;
    /**
     * Holds the executor that every worker and direct task of this scheduler uses. It is set once,
     * in the constructor.
     */
    public final AtomicReference<ScheduledExecutorService> service = new AtomicReference<>();

    static {
        SHUTDOWN.shutdown();
        // thread priority from the system property, clamped to 1..10
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue()));
        // For example, rx2.single-priority=15 gives priority 10, a value of 0 gives 1, and an
        // unset property gives the default of 5.
        THREAD_FACTORY = new NamedThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleScheduler() {
        NamedThreadFactory threadFactory = THREAD_FACTORY;
        boolean enabled = SaleNameTransform.enabled;
        // One core thread, so tasks of this scheduler run one at a time.
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, threadFactory);
        // The executor is registered with SaleNameTransform.SearchResultHolder only when
        // SaleNameTransform.enabled is set and only when it is a ScheduledThreadPoolExecutor.
        if (SaleNameTransform.enabled) {
            if (newScheduledThreadPool instanceof ScheduledThreadPoolExecutor) {
                ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) newScheduledThreadPool;
                SaleNameTransform.SearchResultHolder.put(executor, newScheduledThreadPool);
            }
        }
        // lazySet publishes the executor without a full memory barrier. Readers take it with
        // get().
        this.service.lazySet(newScheduledThreadPool);
    }

    @Override // app.reactive.AdapterBase
    public final AdapterBase.Worker createWorker() {
        // Every worker wraps the same executor, so worker tasks and direct tasks share the one
        // thread.
        return new ScheduledWorker(this.service.get());
    }

    @Override // app.reactive.AdapterBase
    public final Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        Object sentinel = SearchItemSwipeHandler.SENTINEL;
        RxPlugins.onSchedule(runnable);
        SearchItemSwipeHandler scheduledDirectTask = new SearchItemSwipeHandler(runnable);
        try {
            // A delay of zero or less submits the task to run as soon as the thread is free. A
            // positive delay, such as 200 ms, schedules it that far ahead. Either way, the
            // resulting future is handed to the task through setFuture.
            scheduledDirectTask.setFuture(delay <= 0 ? this.service.get().submit(scheduledDirectTask) : this.service.get().schedule(scheduledDirectTask, delay, timeUnit));
            return scheduledDirectTask;
        } catch (RejectedExecutionException e) {
            RxPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class ScheduledWorker extends AdapterBase.Worker {
        /**
         * Set only by dispose. schedule checks it first to refuse new work.
         */
        public volatile boolean disposed;
        public final ScheduledExecutorService executor;
        /**
         * The tasks created by this worker. Disposing the worker disposes this set.
         */
        public final CompositeDisposable tasks;

        public ScheduledWorker(ScheduledExecutorService scheduledExecutorService) {
            this.executor = scheduledExecutorService;
            this.tasks = new CompositeDisposable();
        }

        @Override // app.reactive.AdapterBase.Worker
        public final Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            RxPlugins.onSchedule(runnable);
            KeywordPredicate scheduledRunnable = new KeywordPredicate(runnable, this.tasks);
            // The task is registered before submission, so the worker's dispose reaches it even
            // before it has been handed to the executor.
            this.tasks.add(scheduledRunnable);
            try {
                scheduledRunnable.setFuture(delay <= 0 ? this.executor.submit((Callable) scheduledRunnable) : this.executor.schedule((Callable) scheduledRunnable, delay, timeUnit));
                return scheduledRunnable;
            } catch (RejectedExecutionException e) {
                // A rejection disposes the whole worker, so every later schedule call returns
                // EmptyDisposable.INSTANCE at once.
                dispose();
                RxPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override // app.disposable.Disposable
        public final void dispose() {
            // Only the first call flips disposed and disposes tasks; later calls do nothing.
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
            }
        }
    }
}
