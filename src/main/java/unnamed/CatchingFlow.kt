/*
 * Runs action once after upstream collection ends: with the thrown error through a
 * ThrowingCollector before rethrowing it, or with null after normal completion through a
 * SafeCollector bound to the current coroutine context.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal class CatchingFlow<T>(
    private val upstream: Flow<T>,
    val action: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            ThrowingCollector(e).invokeSafely(action, e)
            throw e
        }
        val safeCollector = SafeCollector(
            collector as FlowCollector<*>,
            coroutineContext
        )
        try {
            action.invoke(safeCollector as FlowCollector<T>, null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
