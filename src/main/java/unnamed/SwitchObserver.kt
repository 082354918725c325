/*
 * Observes LiveData by passing each value to a wrapped function. Equality and hash use that
 * function as the delegate, so two adapters around the same function compare equal.
 */
package unnamed

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class SwitchObserver<T>(
  arg: Int,
  val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
  override fun onChanged(t: T) {
    function.invoke(t)
  }

  override fun getFunctionDelegate(): Function<*> {
    return function
  }

  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
