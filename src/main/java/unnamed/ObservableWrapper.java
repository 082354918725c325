/*
 * Subscribes an observer to a DeferredOperation in one of two ways chosen by mode. Mode 0
 * subscribes to the source at once and passes the scheduler into the wrapping CompositeTask; any
 * other mode hands the subscription itself to the scheduler.
 */
package unnamed;

public final class ObservableWrapper extends DeferredOperation {
    public final TaskScheduler operator;
    public final DeferredOperation source;
    public final int mode;

    public ObservableWrapper(DeferredOperation completable, TaskScheduler scheduler, int mode) {
        this.mode = mode;
        this.source = completable;
        this.operator = scheduler;
    }

    @Override
    public final void subscribeInternal(Observer2 observer) {
        int i = this.mode;
        TaskScheduler scheduler = this.operator;
        DeferredOperation completable = this.source;
        switch (i) {
            case 0:
                completable.subscribe(new CompositeTask(observer, scheduler));
                return;
            default:
                CompositeTask compositeTask = new CompositeTask(observer, completable);
                // onSubscribe comes first so that the observer holds the task before any scheduled
                // work can run; the handle returned by the scheduler is then stored in the task's
                // resource slot.
                observer.onSubscribe(compositeTask);
                TaskHandle handle = scheduler.scheduleNow(compositeTask);
                ResourceSlot resourceSlot = (ResourceSlot) compositeTask.resource;
                HandleUtils.setResource(resourceSlot, handle);
                return;
        }
    }
}
