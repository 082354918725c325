/*
 * Adapts a plain Executor into a coroutine dispatcher that supports delays. dispatch hands
 * runnables to the executor, and scheduleTimeout and scheduleResume schedule on it when it is a
 * ScheduledExecutorService. On RejectedExecutionException the coroutine's Job is cancelled with a
 * CancellationException caused by the rejection, and the work moves to a fallback: IoScheduler for
 * dispatch and DefaultDelayExecutor for delays. Equality and hashing follow the executor's
 * identity.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;

public final class ExecutorDispatcher extends SerialExecutorBase implements DelayScheduler {
	public final Executor executor;

	public ExecutorDispatcher(Executor executor) {
		this.executor = executor;
		// Makes cancelled delayed tasks leave the pool's queue at once rather than staying there
		// until their delay runs out.
		if (executor instanceof ScheduledThreadPoolExecutor) {
			((ScheduledThreadPoolExecutor)executor).setRemoveOnCancelPolicy(true);
		}
	}

	@Override
	public final void close() {
		Executor v = this.executor;
		// Only an ExecutorService can be shut down, so closing over any other Executor does
		// nothing.
		ExecutorService e = v instanceof ExecutorService ? (ExecutorService)v : null;
		if (e != null) {
			e.shutdown();
		}
	}

	@Override
	public final void dispatch(CoroutineContext context, Runnable runnable) {
		try {
			Executor executor = this.executor;
			executor.execute(runnable);
		} catch (RejectedExecutionException exception) {
			CancellationException cancellation = new CancellationException("The task was rejected");
			cancellation.initCause(exception);
			// A context without a Job skips the cancellation, but the runnable still goes to the
			// fallback.
			JobHandle job = (JobHandle)context.get(JobKey.KEY);
			if (job != null) {
				job.cancel(cancellation);
			}
			BaseDispatcher primary = AppDispatchers.DEFAULT;
			IoScheduler.INSTANCE.dispatch(context, runnable);
		}
	}

	@Override
	public final boolean equals(Object other) {
		// Reference equality on the executor, which agrees with the identity hash used in
		// hashCode.
		return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
	}

	@Override
	public final int hashCode() {
		return System.identityHashCode(this.executor);
	}

	@Override
	public final Cancellable scheduleTimeout(long delayMillis, TimeoutRunnable task, CoroutineContext context) {
		Executor v = this.executor;
		ScheduledExecutorService e = v instanceof ScheduledExecutorService ? (ScheduledExecutorService)v : null;
		ScheduledFuture future = null;
		if (e != null) {
			try {
				future = e.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
			} catch (RejectedExecutionException exception) {
				CancellationException cancellation = new CancellationException("The task was rejected");
				cancellation.initCause(exception);
				JobHandle job = (JobHandle)context.get(JobKey.KEY);
				if (job != null) {
					job.cancel(cancellation);
				}
			}
		}

		// future stays null when the executor cannot schedule or it rejected the task; in either
		// case DefaultDelayExecutor handles the timeout.
		if (future != null) {
			return new ScheduledFutureHandle(future);
		} else {
			return DefaultDelayExecutor.INSTANCE.scheduleTimeout(delayMillis, task, context);
		}
	}

	@Override
	public final void scheduleResume(long delayMillis, ResumableContinuation continuation) {
		Executor v = this.executor;
		ScheduledExecutorService e = v instanceof ScheduledExecutorService ? (ScheduledExecutorService)v : null;
		ScheduledFuture future = null;
		if (e != null) {
			// RunnableTask receives argument 7 together with this dispatcher and the continuation.
			RunnableTask task = new RunnableTask(7, this, continuation, false);
			CoroutineContext context = continuation.context;

			try {
				future = e.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
			} catch (RejectedExecutionException exception) {
				CancellationException cancellation = new CancellationException("The task was rejected");
				cancellation.initCause(exception);
				JobHandle job = (JobHandle)context.get(JobKey.KEY);
				if (job != null) {
					job.cancel(cancellation);
				}
			}
		}

		if (future != null) {
			// Registers a FutureCanceller built on the scheduled future with the continuation's
			// cancellation.
			continuation.invokeOnCancellation(new FutureCanceller(future, 0));
		} else {
			DefaultDelayExecutor.INSTANCE.scheduleResume(delayMillis, continuation);
		}
	}

	@Override
	public final Executor getExecutor() {
		return this.executor;
	}

	@Override
	public final String toString() {
		return this.executor.toString();
	}
}
