/*
 * Frame that keeps ValueCollectors.collect's label, owner, result and Ref across a suspension;
 * invokeSuspend resumes by calling collect again with this frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ContinuationState (
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var label = 0
    var owner: ValueCollector? = null
    var result: Any? = null
    var resultRef: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.Companion.MIN_VALUE
        return ValueCollectors.collect(null, this)
    }
}
