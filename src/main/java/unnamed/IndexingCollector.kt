/*
 * Wraps each collected value with this collector's fixed index, sends it to the shared channel,
 * then yields so other coroutines can run between sends.
 */
package unnamed

import kotlinx.coroutines.yield

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

internal class IndexingCollector<T>(
  private val flow: SendChannel<IndexedValue<T>>,
  private val index: Int
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    flow.send(IndexedValue(index, value))
    yield()
  }
}
