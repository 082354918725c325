/*
 * Serializes a ShortArray element by element with the Short serializer. Reading appends each
 * decoded value to a growable builder, and writing encodes the first size entries by index.
 */
package unnamed

object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(
    ShortSerializer
) {
    override fun empty(): ShortArray = ShortArray(0)
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder) {
        val value = decoder.decodeShortElement(descriptor, index)
        // Space is ensured before the write, so position stays inside buffer.
        ArrayBuilderSupport.ensureSpace(builder)
        builder.buffer[builder.position++] = value
    }

    override fun getSize(array: ShortArray): Int = array.size
    override fun toBuilder(array: ShortArray): ShortArrayBuilder {
        return ShortArrayBuilder().also {
            it.buffer = array
            // With position at the end of the existing array, later reads append after the values
            // already there.
            it.position = array.size
            it.ensureCapacity(10)
        }
    }

    override fun writeContent(encoder: CompositeEncoder, value: ShortArray, size: Int) {
        for (i in 0 until size) encoder.encodeShortElement(descriptor, i, value[i])
    }
}
