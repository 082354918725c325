/*
 * Read-only key and value pair implementing Map.Entry. It equals only another MapEntry with equal
 * key and value, and a null key or value hashes as zero.
 */
package unnamed

internal class MapEntry<out K, out V>(override val key: K, override val value: V) : Map.Entry<K, V> {
    override fun equals(other: Any?): Boolean = other is MapEntry<*, *> && key == other.key && value == other.value
    override fun hashCode(): Int = (key?.hashCode() ?: 0) * 31 + (value?.hashCode() ?: 0)
    override fun toString(): String = "MapEntry(key=$key, value=$value)"
}
