/*
 * Describes an inline value class for serialization with exactly one element, so isInline is
 * always true. equals checks the serial name, type parameters, element count and each element's
 * name and kind, rather than identity.
 */
package unnamed

class InlineSerialDescriptor(
        serialName: String,
        generatedSerializer: DelegatingSerializer
) : BaseSerialDescriptor(serialName, generatedSerializer, elementsCount = 1) {
    override val isInline: Boolean
        get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineSerialDescriptor) return false
        if (serialName != other.serialName || !other.isInline || !typeParameters.value.contentEquals(other.typeParameters.value) || elementsCount != other.elementsCount) return false
        // Because elementsCount is passed to the base as 1, this loop compares a single element.
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName ||
                    getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
