/*
 * Holds the frame for a suspended emit on DistinctUntilChangedCollector. On resume it stores the
 * result, sets the sign bit of label to mark the resumption, and re-enters emit with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation(val collector: DistinctUntilChangedCollector, completion: Continuation<Unit>?) :
  ContinuationImpl(completion) {
  var result: Any? = null
  var label: Int = 0

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    label = label or Integer.MIN_VALUE
    return collector.emit(null as BaseUiState?, this)
  }
}
