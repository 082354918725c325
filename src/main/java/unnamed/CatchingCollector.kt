/*
 * Forwards each value to a delegate collector; if the delegate throws, the exception is stored in
 * the shared reference and then rethrown.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class CatchingCollector<T>(
  private val delegate: FlowCollector<T>,
  private val errorRef: Ref.ObjectRef<Throwable?>
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    try {
      delegate.emit(value as T)
    } catch (exception: Throwable) {
      errorRef.element = exception
      throw exception
    }

  }
}
