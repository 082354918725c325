/*
 * Base for a coroutine dispatcher. It keeps a lazily created queue of tasks that runNextTask runs
 * one at a time on the calling thread. A packed use counter calls the subclass's shutdown once it
 * falls to zero after a shutdown request.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public abstract class ExecutorDispatcher2 extends CoroutineDispatcher {
    public ArrayDeque<QueuedTask> queue;
    /**
     * Use count: a use with the flag set adds 1L << 32, any other use adds 1.
     */
    public long inFlightTasks;
    public boolean shutdownRequested;

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        ConcurrencyUtils.checkParallelism(parallelism);
        // Parallelism is only validated here. With a name the dispatcher is wrapped in a
        // NamedDispatcher; otherwise this instance is returned unchanged.
        return (name != null) ? new NamedDispatcher(this, name) : this;
    }

    public final void decrementTasks(boolean isBottom) {
        // Must mirror incrementTasks. For example, one flagged use and two plain uses give
        // 4294967298, and removing all three brings the counter back to zero, which calls shutdown
        // if it was requested.
        long r2 = isBottom ? 4294967296L : 1L;

        if ((this.inFlightTasks -= r2) > 0L || !this.shutdownRequested) {
            return;
        }

        this.shutdown();
    }

    public final void enqueue(QueuedTask task) {
        ArrayDeque<QueuedTask> deque = this.queue;
        if (deque == null) {
            deque = new ArrayDeque<>();
            this.queue = deque;
        }
        deque.addLast(task);
    }

    public abstract void shutdown();

    public final void incrementTasks(boolean isBottom) {
        this.inFlightTasks += (isBottom ? 4294967296L : 1L);
        if (isBottom) return;
        // A plain use marks shutdown as requested, and nothing in this class clears that flag.
        this.shutdownRequested = true;
    }

    public abstract long getCapacity();

    public final boolean runNextTask() {
        ArrayDeque<QueuedTask> deque = this.queue;
        if (deque == null) {
            return false;
        }

        QueuedTask task = (QueuedTask) deque.removeFirstOrNull();

        if (task == null) {
            return false;
        } else {
            task.run();
            return true;
        }
    }

    static {
        DEFAULT_LEVEL = 0;
    }

    public static final int DEFAULT_LEVEL;
}
