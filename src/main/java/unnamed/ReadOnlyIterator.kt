/*
 * Yields the first count items of an ElementsDescriptor's elements, front to back.
 */
package unnamed

class ReadOnlyIterator(@JvmField val list: ElementsDescriptor) : Iterator<Any?> {

    @JvmField
    var remaining = list.count

    override fun hasNext() = remaining > 0

    override fun next(): Any? = list.elements[list.count - (remaining--)]
}
