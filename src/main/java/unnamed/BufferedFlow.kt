/*
 * Runs an upstream flow under an extra context, capacity and overflow setting, choosing on each
 * collect between collecting it in place and the channel-based path inherited from nd.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class BufferedFlow(
    @JvmField val flow: ku,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: o9,
) : nd(context, capacity, onBufferOverflow) {

    final override suspend fun c(scope: zh0) {
        flow.collect(lp0(scope))
    }

    final override suspend fun collect(collector: lu) {
        // -3: capacity that needs no separate channel
        if (c == -3) {
            val collectContext = coroutineContext
            val newContext = if (!b.fold(false, s0(6))) {
                collectContext.plus(b)
            } else {
                hj.a(collectContext, b, false)
            }
            // Context unchanged: the upstream is collected in the caller's own coroutine, with no
            // wrapping.
            if (newContext == collectContext) {
                flow.collect(collector)
            } else if (newContext[ContinuationInterceptor.Key] == collectContext[ContinuationInterceptor.Key]) {
                val safeCollector = when (collector) {
                    is lp0, is fd0 -> collector
                    else -> rw0(collector, coroutineContext)
                }
                j9.k(newContext, safeCollector, mu0.b(newContext), md(this, null, 1))
            } else {
                // A different interceptor needs the inherited path.
                super.collect(collector)
            }
        } else {
            super.collect(collector)
        }
    }

    final override fun toString(): String = "$flow -> ${super.toString()}"
}
