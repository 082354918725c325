/*
 * Flow built from a suspending block; collection runs the block through the parent class, then
 * fails with an awaitClose message if collector.w.y() returns false afterwards.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlow<T>(
    @JvmField val collectBlock: suspend zh0.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: o9
) : od<T>(
    collectBlock,
    context,
    capacity,
    onBufferOverflow,
    0
) {
    /**
     * Copies keep the same block, so only context, capacity and overflow setting change.
     */
    override fun d(context: CoroutineContext, capacity: Int, onBufferOverflow: o9): nd<T> =
        CallbackFlow(collectBlock, context, capacity, onBufferOverflow)

    override suspend fun c(collector: zh0) {
        super.c(collector)
        if (!(collector as yh0).w.y())
            Preconditions2.fail("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                                    "See callbackFlow API documentation for the details.")
    }
}
