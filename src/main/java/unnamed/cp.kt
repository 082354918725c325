/*
 * Collects b through a bp collector that shares a previous-value holder starting at vx.b.
 */
package unnamed

import kotlin.jvm.internal.Ref

class cp(val b: ku) : ku {

    override suspend fun collect(collector: lu) {
        val previous = Ref.ObjectRef<Any?>()
        previous.element = vx.b
        b.collect(bp(this, previous, collector))
    }
}
