/*
 * Keeps the resume label, last result and saved locals of a suspended PendingTask.fetchMinutely
 * call. invokeSuspend records the result, flags the label and re-enters fetchMinutely with null
 * and false arguments, so the call's state comes from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of PendingTask.fetchMinutely
class FetchContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var source: DispatcherHolder? = null
    var repository: ValueCollector? = null
    var state: ChannelReceiver? = null
    var done = false
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return PendingTask.fetchMinutely(null, null, false, this)
    }
}
