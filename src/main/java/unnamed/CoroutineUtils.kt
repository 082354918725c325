/*
 * Builds a scope wrapper whose context always carries a job, cancels a scope through that job, and
 * starts a two-argument function undispatched on the caller's continuation, returning its result
 * at once or suspending.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun newScope(context: CoroutineContext): CoroutineScopeWrapper {
    // A new job is added only when the context lacks one, so a job the caller supplied keeps
    // control of the scope's lifetime.
    val contextToUse = if (context[JobKey] == null) {
        context + ContextAssertions.newJob()
    } else {
        context
    }
    return CoroutineScopeWrapper(contextToUse)
}

fun cancelScope(scope: CoroutineContextOwner, e: CancellationException) {
    val job = scope.coroutineContext[JobKey]
    if (job == null) {
        Preconditions2.failWithValue(scope, "Scope cannot be cancelled because it does not have a job: ")
        return
    }
    job.cancel(e)
}

suspend fun runSuspending(function: Function2<Any?, Any?, Any?>): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val frame = ContinuationFrame(continuation, continuation.context)
        CoroutineStarter2.startUndispatchedOrReturn(frame, frame, function)
    }
