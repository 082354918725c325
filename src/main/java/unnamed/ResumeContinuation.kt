/*
 * Holds the frame for resumeSuspended. On resume it stores the result, sets label's sign bit to
 * mark the resumption, and calls resumeSuspended again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return resumeSuspended(null, this)
  }
}
