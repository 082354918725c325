/*
 * Coroutine context element under its companion Key, carrying one fixed name and printed like a
 * coroutine name.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement

class InvalidationRefreshName : AbstractCoroutineContextElement(Key) {
    @JvmField
    val name: String = "Room Invalidation Tracker Refresh"

    /**
     * The name is the same constant for every instance, so any two instances are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvalidationRefreshName) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int  {
        return name.hashCode()
    }

    override fun toString(): String = "CoroutineName($name)"

    companion object {
        @JvmField
        val Key = oj()
    }
}
