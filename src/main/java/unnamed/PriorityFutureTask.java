/*
 * Wraps a PrioritizedRunnable as a FutureTask with a null result and makes it comparable, so a
 * priority-ordered queue can pick which task runs next.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final PrioritizedRunnable task;

    public PriorityFutureTask(final PrioritizedRunnable task) {
        super(task, null);
        this.task = task;
    }

    // Equal priorities fall back to submission order; otherwise higher priorities come first.
    @Override
    public final int compareTo(final Object o) {
        final PriorityFutureTask priorityFutureTask = (PriorityFutureTask) o;
        if (this.task.priority == priorityFutureTask.task.priority) {
            // Example: equal priorities with sequences 3 and 5 give -2, so the task with sequence
            // 3 sorts first.
            return this.task.sequence - priorityFutureTask.task.sequence;
        }
        return StringFormatter.checkedDecrement(priorityFutureTask.task.priority) - StringFormatter.checkedDecrement(this.task.priority);
    }
}
