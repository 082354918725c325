/*
 * Wraps a non-null serializer so values may be null. A not-null mark is written before each
 * present value, and a lone null marks an absent one.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer<T : Any>(
    val serializer: KSerializer<T>,
) : KSerializer<T?> {
    override val descriptor = NullableSerialDescriptor(serializer.descriptor)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder) =
        if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(serializer) else decoder.decodeNull() as T?

    override fun serialize(encoder: Encoder, value: T?) {
        if (value != null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * Equality and hashCode both depend only on the wrapped serializer, so two wrappers of equal
     * serializers are interchangeable.
     */
    override fun equals(other: Any?) =
        this === other || other is NullableSerializer<*> && serializer == other.serializer

    override fun hashCode() = serializer.hashCode()
}
