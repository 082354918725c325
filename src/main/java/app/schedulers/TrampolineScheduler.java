/*
 * Runs tasks on the calling thread instead of a pool. Direct calls run the runnable at once, after
 * sleeping for any delay. A TrampolineWorker instead queues each task as a TimedRunnable, ordered
 * by due time and then by arrival number. Whichever call finds the wip counter at zero drains the
 * queue in that order, so tasks scheduled from inside a running task are queued and run after it
 * rather than nesting. Delayed worker tasks are wrapped in SleepingRunnable, which blocks the
 * draining thread until their due time, and disposed flags stop queued work from running.
 */
package app.schedulers;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.plugins.RxPlugins;
import app.disposable.Disposable;
import app.disposable.RunnableDisposable;
import app.reactive.AdapterBase;
import app.internal.EmptyDisposable;

public final class TrampolineScheduler extends AdapterBase {
    public static final int ZERO;

    static {
        ZERO = 0;
        new TrampolineScheduler();
    }

    @Override // app.reactive.AdapterBase
    public final AdapterBase.Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override // app.reactive.AdapterBase
    public final Disposable scheduleDirect(Runnable runnable) {
        RxPlugins.onSchedule(runnable);
        // Runs synchronously before returning, so the returned handle has nothing left to cancel.
        runnable.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override // app.reactive.AdapterBase
    public final Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        try {
            // Blocks the caller for the full delay. A delay of zero or less returns at once.
            timeUnit.sleep(delay);
            RxPlugins.onSchedule(runnable);
            runnable.run();
        } catch (InterruptedException e) {
            // On interrupt, the interrupt flag is restored, the error is reported, and the
            // runnable is skipped.
            Thread.currentThread().interrupt();
            RxPlugins.onError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    /**
     * Delays a worker task until its absolute due time, execTime, in milliseconds as given by the
     * worker's now.
     */
    public static final class SleepingRunnable implements Runnable {
        public final Runnable delegate;
        public final long execTime;
        public final TrampolineWorker worker;

        public SleepingRunnable(Runnable runnable, TrampolineWorker trampolineWorker, long execTime) {
            this.delegate = runnable;
            this.worker = trampolineWorker;
            this.execTime = execTime;
        }

        @Override // java.lang.Runnable
        public final void run() {
            if (!this.worker.disposed) {
                long now = this.worker.now(TimeUnit.MILLISECONDS);
                long time = this.execTime;
                // Sleeps only for the time that remains. For example, execTime 1500 with now at
                // 1200 sleeps 300 ms; if now has already passed execTime, the task runs at once.
                if (time > now) {
                    try {
                        Thread.sleep(time - now);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxPlugins.onError(e);
                        return;
                    }
                }
                // Checked again because the worker may have been disposed during the sleep.
                if (!this.worker.disposed) {
                    this.delegate.run();
                }
            }
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        /**
         * Set by AppendToQueueTask. The drain loop skips any entry with this flag set.
         */
        public volatile boolean disposed;
        public final long execTime;
        public final Runnable run;
        /**
         * The arrival number from the worker's counter, which breaks ties between equal due times.
         */
        public final int count;

        public TimedRunnable(Runnable runnable, Long execTime, int count) {
            this.run = runnable;
            this.execTime = execTime.longValue();
            this.count = count;
        }

        @Override // java.lang.Comparable
        public final int compareTo(TimedRunnable timedRunnable) {
            TimedRunnable other = timedRunnable;
            long time = this.execTime;
            long otherTime = other.execTime;
            // Earlier execTime comes first. On a tie the lower count wins, so two tasks due at
            // 1000 with counts 3 and 4 run 3 first, keeping FIFO order.
            int result = time < otherTime ? -1 : time > otherTime ? 1 : 0;
            return result == 0 ? this.count < other.count ? -1 : this.count > other.count ? 1 : 0 : result;
        }
    }

    public static final class TrampolineWorker extends AdapterBase.Worker {
        public volatile boolean disposed;
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();
        /**
         * Counts enqueue calls the drain loop has not yet accounted for. The call that raises it
         * from zero becomes the drainer.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * The sequence for TimedRunnable.count, incremented on each enqueue.
         */
        public final AtomicInteger counter = new AtomicInteger();

        @Override // app.reactive.AdapterBase.Worker
        public final Disposable schedule(Runnable runnable) {
            // Due now, so the task sorts after anything already due and, on equal time, by
            // arrival.
            return enqueue(runnable, now(TimeUnit.MILLISECONDS));
        }

        @Override // app.reactive.AdapterBase.Worker
        public final Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            // The due time is absolute: a 2-second delay at now 10000 gives 12000. The actual wait
            // happens later, inside SleepingRunnable, on the draining thread.
            long millis = timeUnit.toMillis(delay) + now(TimeUnit.MILLISECONDS);
            return enqueue(new SleepingRunnable(runnable, this, millis), millis);
        }

        @Override // app.disposable.Disposable
        public final void dispose() {
            // Stops the drain loop at its next check, after which the queue is cleared. It also
            // makes enqueue refuse new work.
            this.disposed = true;
        }

        public final Disposable enqueue(Runnable runnable, long execTime) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            TimedRunnable timedRunnable = new TimedRunnable(runnable, Long.valueOf(execTime), this.counter.incrementAndGet());
            this.queue.add(timedRunnable);
            // Calls that find wip above zero, including ones made from inside a running task, only
            // queue their entry and return. The active drainer picks that entry up.
            if (this.wip.getAndIncrement() == 0) {
                // the first caller drains the queue until no work is pending
                int missed = 1;
                while (!this.disposed) {
                    TimedRunnable next = this.queue.poll();
                    if (next == null) {
                        // Trace: the drainer starts with wip at 1, and a task enqueues from
                        // inside, raising wip to 2. The drainer runs that entry, then on an empty
                        // poll sets wip to 1 and missed to 1. It polls empty again, sets wip to 0
                        // and returns.
                        missed = this.wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!next.disposed) {
                        // Runs on the caller's thread. A SleepingRunnable here blocks the whole
                        // drain until its due time.
                        next.run.run();
                    }
                }
                // Reached only after disposal. Pending entries are dropped without running.
                this.queue.clear();
                return EmptyDisposable.INSTANCE;
            }
            // Non-draining callers get a handle wrapping a task that can withdraw their entry
            // before it runs.
            AppendToQueueTask appendToQueueTask = new AppendToQueueTask(timedRunnable);
            return new RunnableDisposable(appendToQueueTask);
        }

        public final class AppendToQueueTask implements Runnable {
            public final TimedRunnable timed;

            public AppendToQueueTask(TimedRunnable timedRunnable) {
                this.timed = timedRunnable;
            }

            @Override // java.lang.Runnable
            public final void run() {
                // Flagging first makes the drain loop skip the entry even if it polls the entry
                // before remove takes it out.
                this.timed.disposed = true;
                TrampolineWorker.this.queue.remove(this.timed);
            }
        }
    }
}
