/*
 * Three-way adapter whose behaviour is picked by state. In state 0 it relays completion or an
 * error by scheduling itself on the Scheduler and signalling downstream from run. In states 1 and
 * 2, run subscribes this object to the pending CompletableTask or SyncOperation, and the values
 * and terminal signals it then receives go straight to downstream. The AtomicReference itself
 * holds the current Disposable; dispose clears it, and in states 1 and 2 also the
 * DisposableContainer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CompositeTask extends AtomicReference implements Observer2, Disposable, Runnable, ResultCallback2
{
	public final Object downstream;
	public Object pending;
	/**
	 * Fixed by the constructor used: 0 for the Scheduler form, 1 for a CompletableTask, 2 for a
	 * SyncOperation. It decides how downstream, pending and resource are cast.
	 */
	public final int state;
	public final Object resource;
	
	public CompositeTask(final Observer2 downstream, final Scheduler scheduler)
	{
		super();
		state = 0;
		this.downstream = downstream;
		this.resource = scheduler;
	}
	
	public CompositeTask(final Observer2 downstream, final CompletableTask pending)
	{
		super();
		state = 1;
		this.downstream = downstream;
		this.pending = pending;
		this.resource = new DisposableContainer(2);
	}
	
	public CompositeTask(final ResultCallback2 downstream, final SyncOperation pending)
	{
		super();
		state = 2;
		this.downstream = downstream;
		this.pending = pending;
		this.resource = new DisposableContainer(2);
	}
	
	@Override
	public void onNext(final Object value)
	{
		ResultCallback2 callback = (ResultCallback2)downstream;
		callback.onNext(value);
	}

	@Override
	public final void onSubscribe(final Disposable disposable) {
		switch (this.state) {
			case 0: {
				// Only state 0 announces itself to downstream, and only when no Disposable was set
				// before.
				if (DisposableHelper.setOnce((Disposable)this, disposable)) {
					((Observer2)downstream).onSubscribe(this);
					break;
				}
				break;
			}
			case 1: {
				DisposableHelper.setOnce((Disposable)this, disposable);
				break;
			}
			default: {
				DisposableHelper.setOnce((Disposable)this, disposable);
				break;
			}
		}
	}
	
	@Override
	public void onComplete()
	{
		switch (state) {
			case 0: {
				final Disposable disposable = ((Scheduler)this.resource).scheduleDirect((Runnable)this);
				// replace swaps the finished upstream Disposable for the scheduled task, so
				// dispose then cancels the pending delivery.
				DisposableHelper.replace((Disposable)this, disposable);
				break;
			}
			default: {
				((Observer2)downstream).onComplete();
				break;
			}
		}
	}
	
	@Override
	public final void dispose() {
		final Object resource = this.resource;
		switch (this.state) {
			case 0: {
				DisposableHelper.dispose((Disposable)this);
				break;
			}
			case 1: {
				DisposableHelper.dispose((Disposable)this);
				DisposableHelper.dispose((DisposableContainer)resource);
				break;
			}
			default: {
				DisposableHelper.dispose((Disposable)this);
				DisposableHelper.dispose((DisposableContainer)resource);
				break;
			}
		}
	}
	
	@Override
	public final void onError(Throwable value)
	{
		int currentState = this.state;
		final Object downstream = this.downstream;
		switch (currentState) {
			case 0: {
				// The error waits in pending until run, which clears the field before delivering
				// the error.
				pending = value;
				final Disposable disposable2 = ((Scheduler)resource).scheduleDirect((Runnable)this);
				DisposableHelper.replace(this, disposable2);
				break;
			}
			case 1: {
				((Observer2)downstream).onError(value);
				break;
			}
			default: {
				ResultCallback2 callback = (ResultCallback2)downstream;
				callback.onError(value);
				break;
			}
		}
	}

	@Override
	public final void run() {
		int currentState = this.state;
		switch (currentState) {
			case 0: {
				Observer2 observer = (Observer2) this.downstream;
				Throwable throwable = (Throwable) this.pending;
				if (throwable != null) {
					this.pending = null;
					observer.onError(throwable);
				} else {
					observer.onComplete();
				}
				break;
			}
			// Subscribing from run means the inner source starts on whatever thread executes this
			// task.
			case 1: {
				((CompletableTask) this.pending).subscribe((Observer2) this);
				break;
			}
			default: {
				((SyncOperation) this.pending).subscribe((ResultCallback2) this);
				break;
			}
		}
	}
}
