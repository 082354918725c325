/*
 * A continuation frame for CatchingCollector.emit: when resumed, it stores the Result, sets
 * label's top bit to mark the re-entry, and calls emit again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation6(
    val collector: CatchingCollector,
    completion: Continuation<Unit>?
) : ContinuationImpl(completion) {
    var owner: CatchingCollector? = null
    var value: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        label = label or Integer.MIN_VALUE
        return collector.emit(null, this)
    }
}
