/*
 * Passes a value downstream only when it differs by equals from the last one passed; the NO_VALUE
 * sentinel lets the first value through.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctUntilChangedCollector(
    @Suppress("UNUSED_PARAMETER") owner: DistinctFlow,
    val last: Ref.ObjectRef<Any?>,
    val downstream: ValueCollector,
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        if (last.element === NO_VALUE || last.element != value) {
            last.element = value
            downstream.emit(value)
        }
    }
}
