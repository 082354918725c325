/*
 * Runs a suspending block under a time limit and fails with TimeoutCancellationException when the
 * limit runs out. A TimeoutJob wraps the caller's continuation, a timer from the context's Delay
 * fires on it, and the block starts directly in the caller's frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException

suspend fun <T> withTimeout(timeout: Long, block: suspend TaskScope.() -> T): T {
    val timeMillis = toDelayMillis(timeout)
    // A zero or negative limit fails before the block starts.
    if (timeMillis <= 0L) {
        throw TimeoutCancellationException("Timed out immediately", null)
    }
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = TimeoutJob(timeMillis, continuation)
        // the timer cancels the block, and is disposed once the block completes
        val handle = delayOf(coroutine.continuation.context)
            .invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.jobContext)
        attachCompletionHandler(coroutine, true, HandleDisposer(handle))
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
        } catch (e: Throwable) {
            CompletedWithError(false, e)
        }
        if (result === COROUTINE_SUSPENDED) {
            return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
        }
        // Settles the job with the block's result; WAITING_FOR_CHILDREN means children are still
        // running, so the caller suspends.
        val state = coroutine.completeOnce(result)
        when {
            state === WAITING_FOR_CHILDREN -> COROUTINE_SUSPENDED
            state is CompletedWithError -> {
                val cause = state.cause
                // only this call's own timeout is swallowed; any other failure is rethrown
                if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) throw cause
                // When the timeout was this call's own, the block's error is thrown if it failed;
                // otherwise its result is returned.
                if (result is CompletedWithError) throw result.cause
                result
            }
            else -> unboxState(state)
        }
    }
}
