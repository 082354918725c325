/*
 * A coroutine continuation that stores the result it resumes with and then re-enters dispatch.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var failure: Throwable? = null

    // Holds the raw resumed value; Result.success(null) is stored as plain null.
    var result: Result<Any?> = Result.success(null)

    @JvmField
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of state, the usual coroutine marker that this continuation is being
        // resumed rather than freshly created.
        this.state = state or Int.MIN_VALUE
        return dispatch(null, null, null, this)
    }
}
