/*
 * A RolloutsMapper whose map ignores its input list and returns the fixed value; equality and hash
 * use only that value.
 */
package unnamed

class ConstantResolver(val value: ValueSerializer) : RolloutsMapper() {

    override fun map(list: List<ValueSerializer>): ValueSerializer = value

    override fun equals(other: Any?) = other is ConstantResolver && other.value == value

    override fun hashCode() = value.hashCode()
}
