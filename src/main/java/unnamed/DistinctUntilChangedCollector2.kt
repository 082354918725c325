/*
 * Forwards values to collector, dropping those that areEquivalent accepts until one differs; the
 * shared flag then lets every later value through.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctUntilChangedCollector2(
  val changed: Ref.BooleanRef,
  val collector: lu<Any?>,
  val areEquivalent: suspend (item: Any?) -> Boolean,
): lu<Any?> {

  override suspend fun emit(value: Any?) {
    if (changed.element) {
      collector.emit(value)
    } else if (!areEquivalent(value)) {
      changed.element = true
      collector.emit(value)
    }
  }

}
