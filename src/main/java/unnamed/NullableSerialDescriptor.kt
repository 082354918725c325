/*
 * Describes the nullable form of a wrapped descriptor: it appends "?" to the name and reports
 * isNullable as true, and it passes every element query and the kind to the inner descriptor.
 */
package unnamed

class NullableSerialDescriptor(
    val inner: SerialDescriptor
) : SerialDescriptor, SetProvider {
    override val serialName = inner.serialName + "?"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerialDescriptor) return false

        return inner == other.inner
    }

    /**
     * Multiplying by 31 keeps this hash apart from the inner descriptor's own while still agreeing
     * with equals.
     */
    override fun hashCode() = inner.hashCode() * 31

    override fun toString() = "$inner?"

    val serialNames = serialNamesOf(inner)
    override fun getItems() = serialNames

    override val elementsCount get() = inner.elementsCount

    override val isInline get() = inner.isInline

    override val isNullable get() = true

    override fun getElementName(index: Int) = inner.getElementName(index)

    override fun getElementDescriptor(index: Int) = inner.getElementDescriptor(index)

    override fun isElementOptional(index: Int) = inner.isElementOptional(index)

    override val kind: SerialKind
        get() = inner.kind
}
