/*
 * Suspends until the job reaches a final state and returns its value, starting the job first if it
 * has not begun. A failed state rethrows its cause; any other finished state is unboxed and
 * returned.
 */
package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class AwaitableDeferred(active: Boolean) : JobBase(active), DeferredValue {
    suspend fun awaitResult(): Any? {
        while (true) {
            val state = currentState()
            if (state !is IncompleteState) {
                if (state is FailedState) throw state.cause
                return Markers.unboxState(state)
            }
            // Keeps retrying while the job could not be started yet.
            if (startInternal(state) >= 0) break
        }
        // The completion node resumes the wrapped continuation, and that registration is disposed
        // if the waiter is cancelled first.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val telemetryContext = TelemetryContext(continuation.intercepted(), this)
            telemetryContext.initCancellability()
            val handle = CompletionHandlers.invokeOnCompletion(
                this,
                true,
                ResumeAwaitNode(telemetryContext)
            )
            telemetryContext.invokeOnCancellation(DisposeHandler(handle, 2))
            telemetryContext.getResult()
        }
    }
}
