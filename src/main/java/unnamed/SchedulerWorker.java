/*
 * A worker that schedules runnables through a DelegatingThreadFactory, filing immediate and
 * delayed tasks into separate handle groups that are both registered in one parent group. Once it
 * is disposed, scheduling returns EmptyHandle.INSTANCE and the parent group is disposed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class SchedulerWorker extends TaskWorker {
    public final HandleGroup delayedQueue;
    public final DelegatingThreadFactory scheduler;
    public final HandleGroup tasks;
    public final HandleGroup immediateQueue;
    /**
     * Volatile so that a dispose on one thread stops scheduling on the others.
     */
    public volatile boolean disposed;

    public SchedulerWorker(DelegatingThreadFactory scheduler) {
        this.scheduler = scheduler;
        this.immediateQueue = new HandleGroup(1);
        this.delayedQueue = new HandleGroup(0);
        this.tasks = new HandleGroup(1);
        tasks.add(immediateQueue);
        tasks.add(delayedQueue);
    }

    @Override
    public final TaskHandle schedule(Runnable runnable) {
        if (disposed) {
            return EmptyHandle.INSTANCE;
        }
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Immediate tasks take the same scheduleTask path with a zero delay, but are filed in
        // their own group.
        return scheduler.scheduleTask(runnable, 0L, timeUnit, immediateQueue);
    }

    @Override
    public final TaskHandle scheduleWithDelay(Runnable runnable, long j, TimeUnit timeUnit) {
        if (disposed) {
            return EmptyHandle.INSTANCE;
        }
        return scheduler.scheduleTask(runnable, j, timeUnit, delayedQueue);
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        tasks.dispose();
    }
}
