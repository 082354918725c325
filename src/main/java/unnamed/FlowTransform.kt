/*
 * Wraps an upstream flow with a suspending action. Which constructor is called sets the mode:
 * passing upstream first gives 1, and passing action first gives 0.
 */
package unnamed

import kotlin.coroutines.coroutineContext

/**
 * Mode 0 runs [action] on a scoped collector before collecting [upstream];
 * any other mode collects [upstream] through a [ForwardingCollector] that applies [action].
 */
class FlowTransform : ValueFlow {
    val mode: Int
    val action: suspend (Any?) -> Unit
    val upstream: ValueFlow

    constructor(upstream: ValueFlow, action: suspend (Any?) -> Unit) {
        mode = 1
        this.upstream = upstream
        this.action = action
    }

    constructor(action: suspend (Any?) -> Unit, upstream: ValueFlow) {
        mode = 0
        this.action = action
        this.upstream = upstream
    }

    override suspend fun collect(collector: ValueCollector) {
        when (mode) {
            0 -> {
                // action receives this wrapper around the downstream collector, built with the
                // current coroutine context, and not the collector itself.
                val scoped = ScopedCollector(
                    collector,
                    coroutineContext
                )
                try {
                    action(scoped)
                } finally {
                    // Release runs even if action throws, but in that case upstream is never
                    // collected.
                    scoped.releaseIntercepted()
                }
                upstream.collect(collector)
            }

            else -> {
                upstream.collect(ForwardingCollector(collector, action))
            }
        }
    }
}
