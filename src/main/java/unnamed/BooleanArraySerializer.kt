/*
 * Encodes and decodes boolean arrays one element at a time. Encoding writes the first size
 * entries, each under its own index. Decoding wraps the existing array in a builder and appends
 * each decoded value after checking capacity.
 */
package unnamed

/**
 * Serializer for [BooleanArray] values that collects decoded elements in a [BooleanArrayBuilder].
 */
public class BooleanArraySerializer(primitiveSerializer: KSerializer<Boolean>) : ArrayLikeSerializer<Boolean, BooleanArray, BooleanArrayBuilder>(primitiveSerializer) {
    override fun BooleanArray.collectionSize(): Int = size

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder {
        val builder = BooleanArrayBuilder()
        builder.buffer = this
        // The position starts at the array's length, so decoded elements go after the existing
        // ones.
        builder.position = size
        builder.ensureCapacity(10)
        return builder
    }

    override val emptyArray: BooleanArray
        get() = BooleanArray(0)

    override fun CompositeDecoder.readElement(index: Int, builder: BooleanArrayBuilder) {
        val element = decodeBooleanElement(descriptor, index)
        builder.ensureCapacity()
        // Post-increment stores the value at the current position and then advances it by one.
        builder.buffer[builder.position++] = element
    }

    override fun CompositeEncoder.writeContent(value: BooleanArray, size: Int) {
        for (i in 0 until size) encodeBooleanElement(
            descriptor,
            i,
            value[i]
        )
    }

    companion object {
        @JvmField
        public val instance: BooleanArraySerializer = BooleanArraySerializer(BooleanSerializer.INSTANCE)
    }
}
