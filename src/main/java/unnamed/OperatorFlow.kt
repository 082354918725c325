/*
 * Wraps an upstream with one of four collect behaviours, chosen by kind. Each branch casts action
 * to the function shape that kind expects, so a kind and action that do not match fail with a
 * ClassCastException at collect time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

public class OperatorFlow(
    val upstream: ku,
    val action: Function<*>,
    val kind: Int
) : ku {

    override suspend fun collect(collector: lu) {
        when (kind) {
            // hands an upstream failure to the action
            0 -> {
                val cause = cv.a(upstream, collector)
                // A null result from cv.a counts as no failure, and the action is not called.
                if (cause != null) {
                    (action as suspend (lu, Throwable) -> Unit)(collector, cause)
                }
            }
            // collects again as long as the action agrees, counting the attempts
            1 -> {
                var attempt = 0L
                while (true) {
                    val cause = cv.a(upstream, collector) ?: break
                    val shouldRetry = (action as suspend (lu, Throwable, Long) -> Boolean)(collector, cause, attempt)
                    // Example: an action returning attempt < 2 retries with attempts 0 and 1 and
                    // rethrows on the third failure, so upstream is collected three times.
                    if (!shouldRetry) throw cause else attempt++
                }
            }
            2 -> {
                // A fresh flag for each collect keeps separate collections from sharing state.
                // Upstream must itself be an OperatorFlow.
                val flag = Ref.BooleanRef()
                (upstream as OperatorFlow).collect(ev(flag, collector, action as Function2<*, *, *>))
            }
            // stops collecting when its own collector aborts the flow
            else -> {
                val gate = hv(action as Function2<*, *, *>, collector)
                try {
                    (upstream as uu).collect(gate)
                } catch (e: AbortFlowException) {
                    // Owners are compared by identity, so an abort raised for another collector
                    // keeps propagating.
                    if (e.owner !== gate) {
                        throw e
                    }
                }
            }
        }
    }
}
