/*
 * Describes a single primitive value with no elements: the element count is zero, and every index
 * accessor throws IllegalStateException through error.
 */
package unnamed

class PrimitiveSerialDescriptor(
    @JvmField val serialName: String,
    @JvmField val kind: oh0
) : np0 {
    override fun a(): String = serialName

    /**
     * kind is declared as oh0 but returned through the wider m11 type.
     */
    override fun getKind(): m11 = kind

    override fun c(): Boolean = false

    override fun d(): Int = 0

    override fun isInline(): Boolean = false

    override fun e(index: Int): String = error("Primitive descriptor does not have elements")

    override fun f(index: Int): np0 = error("Primitive descriptor does not have elements")

    override fun g(index: Int): Boolean = error("Primitive descriptor does not have elements")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PrimitiveSerialDescriptor) {
            return this.serialName == other.serialName && this.kind == other.kind
        }
        return false
    }

    /**
     * Consistent with equals, since it combines exactly the two compared fields: the name's hash
     * plus 31 times the kind's hash.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
