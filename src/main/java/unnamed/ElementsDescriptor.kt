/*
 * A SerialDescriptor of kind ElementsKind whose per-element descriptors are built lazily, on the
 * first lookup, by ElementDescriptorsInitializer from the count and serial name.
 */
package unnamed

class ElementsDescriptor(
    serialName: String,
    count: Int,
) : BaseSerialDescriptor(serialName, null, count) {
    override val kind: DescriptorKind = ElementsKind
    private val elementDescriptors: Array<SerialDescriptor> by lazy(ElementDescriptorsInitializer(count, serialName, this))


    /**
     * Equality needs ElementsKind, the same serial name and the same element names; element
     * descriptors are never compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is SerialDescriptor) return false
        if (other.kind !== ElementsKind) return false
        if (this.serialName != other.serialName) return false
        if (DescriptorUtils.elementNames(this) != DescriptorUtils.elementNames(other)) return false

        return true
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    override fun hashCode(): Int {
        // With two items hashing h1 and h2 the result is serialName.hashCode() * 31 + (31 * (31 +
        // h1) + h2); a null item adds 0.
        var result = serialName.hashCode()
        result = result * 31 + ReadOnlyIterator(this)
            .asSequence()
            .fold(1) { acc, type -> 31 * acc + (type?.hashCode() ?: 0) }

        return result
    }

    override fun toString(): String = ListIterable(this)
        .joinToString(", ", "$serialName(", ")")
}
