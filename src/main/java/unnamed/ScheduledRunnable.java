/*
 * Delayed task that, when run at its time, resumes the stored continuation undispatched on the
 * event loop with Unit. Its string form appends that continuation.
 */
package unnamed;

import kotlin.Unit;

public final class ScheduledRunnable extends DelayedTask
{
	public final EventLoop task;
	public final ResumableContinuation scope;
	
	public ScheduledRunnable(EventLoop task, long time, ResumableContinuation scope)
	{
		super(time);
		this.task = task;
		this.scope = scope;
	}
	
	@Override
	public final void run()
	{
		scope.resumeUndispatched(task, Unit.INSTANCE);
	}
	
	@Override
	public final String toString()
	{
		return new StringBuilder(super.toString()).append(scope).toString();
	}
}
