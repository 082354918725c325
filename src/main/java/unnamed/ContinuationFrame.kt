/*
 * Wraps a Unit continuation as a dispatch base that is also a coroutine stack frame, so debug
 * traces show the wrapped continuation as its caller. Resumption either goes through the
 * continuation's interceptor via AppUtils.resumeWithDispatch or runs directly on the current
 * thread. In both paths the state passes through wrap first.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ContinuationFrame(
    @JvmField val continuation: Continuation<Unit>,
    context: CoroutineContext
) : CoroutineDispatchBase(context, true, true), CoroutineStackFrame {
    final override val isTrackedScope: Boolean
        get() = true
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeCancellable(state: Any?) {
        val continuationCatching = continuation.intercepted()
        AppUtils.resumeWithDispatch(wrap(state), continuationCatching)
    }

    override fun resumeDirect(state: Any?) {
        continuation.resumeWith(wrap(state))
    }
}
