/*
 * Carries the state of DistinctUntilChangedCollector2.emit across suspension: the collector, the
 * value, the last result and a label. On resume, emit is re-entered with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation2<T>(@JvmField val owner: DistinctUntilChangedCollector2<T>, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField var collector: DistinctUntilChangedCollector2<T>? = null
    @JvmField var data: T? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit of label flags the call as a resumption; emit then receives null as its
        // value and reads its state from this frame.
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
