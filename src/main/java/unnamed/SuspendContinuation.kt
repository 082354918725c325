/*
 * Holds the state of one suspending call on SuspendReceiver: each resume stores the result, sets
 * the label's sign bit and re-enters receiveSuspend, passing suspension through or wrapping a
 * finished value in ValueResult.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(@JvmField val owner: SuspendReceiver, any: ContinuationImpl?) : ContinuationImpl(any) {
    @JvmField
    var label = 0
    var result: Result<Any?> = Result.success(null)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE  // Sign bit marks this continuation as being resumed.
        val r: Any? = SuspendReceiver.receiveSuspend(this.owner, this)
        return if (r === COROUTINE_SUSPENDED) r else ValueResult(r)
    }
}
