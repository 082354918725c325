/*
 * Exposes an ItemArray as an Iterable, each iteration using a new ReadOnlyIterator.
 */
package unnamed

class ListIterable(val source: ItemArray) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = ReadOnlyIterator(source)
}
