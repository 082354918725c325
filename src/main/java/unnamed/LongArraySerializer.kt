/*
 * Encodes and decodes LongArray values element by element through PrimitiveArrayCodec. Writing
 * emits the first size longs in index order; reading turns existing content into a growable
 * LongArrayBuffer and appends each decoded long at its current position, advancing it by one.
 */
package unnamed

class LongArraySerializer(serializer: Serializer) : PrimitiveArrayCodec(serializer) {
    override fun collectionSize(collection: Any?): Int {
        val array = collection as LongArray
        return array.size
    }

    override fun readElement(decoder: ElementDecoder, index: Int, builder: Any?) {
        val longArrayBuffer = builder as LongArrayBuffer
        val value = decoder.decodeLongElement(descriptor, index)
        // Capacity is ensured before the write so that buffer[position] is in range.
        ArrayBuilderUtil.ensureCapacity(longArrayBuffer)
        longArrayBuffer.buffer[longArrayBuffer.position++] = value
    }

    override fun toBuilder(content: Any?): Any? {
        val array = content as LongArray
        val longArrayBuffer = LongArrayBuffer()
        longArrayBuffer.buffer = array
        // Position starts at the end of the existing content so decoded elements append after it.
        longArrayBuffer.position = array.size
        longArrayBuffer.ensureCapacity(10)
        return longArrayBuffer
    }

    override fun empty(): Any? {
        return LongArray(0)
    }

    override fun writeContent(encoder: ElementEncoder, content: Any?, size: Int) {
        val array = content as LongArray
        for (i in 0 until size) {
            encoder.encodeLongElement(descriptor, i, array[i])
        }
    }

    companion object {
        @JvmField
        val INSTANCE: LongArraySerializer = LongArraySerializer(LongElementSerializer.instance)
    }
}
