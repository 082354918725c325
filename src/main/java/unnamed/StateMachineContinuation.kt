/*
 * A continuation that, on invokeSuspend, stores the result, sets label's top bit and calls
 * target.c(null, this) again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

// ContinuationImpl is internal to the Kotlin standard library
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
  val target: fc,
  completion: ContinuationImpl?,
): ContinuationImpl(completion) {

  var continuation: zh0? = null

  var result: Any? = null

  var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // The OR keeps the lower bits, e.g. label 2 becomes Int.MIN_VALUE + 2.
    label = label or Int.MIN_VALUE
    return target.c(null, this)
  }

}
