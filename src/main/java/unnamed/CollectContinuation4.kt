@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of a suspended [CatchingFlow.collect] call.
 */
class CollectContinuation4(
    @JvmField val flow: CatchingFlow,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var result: Any? = null
    @JvmField var label = 0
    /**
     * Kept across a suspension so collect can restore them when it resumes.
     */
    @JvmField var savedValue: Any? = null
    @JvmField var savedCollector: CatchingCollector? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit marks that collect is resumed instead of started
        this.label = label or Int.MIN_VALUE
        // Re-enters collect with this continuation, which carries the label and saved fields.
        return flow.collect(null, this)
    }
}
