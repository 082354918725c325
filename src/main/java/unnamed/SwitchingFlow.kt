/*
 * A Flow whose behaviour is chosen by tag. Tag 0 emits payload once. Tag 1 collects payload as
 * another Flow through a CollectorWrapper. Any other tag runs payload as a suspend block against a
 * SafeCollector, releasing it afterwards even on failure.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class SwitchingFlow(
    val payload: Any?,
    val tag: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (tag) {
            0 -> collector.emit(payload)
            1 -> (payload as Flow<Any?>).collect(CollectorWrapper(collector, 1))
            else -> {
                val safe = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    val block = payload as suspend (FlowCollector<Any?>) -> Unit
                    block.invoke(safe)
                } finally {
                    safe.releaseIntercepted()
                }
            }
        }
    }
}
