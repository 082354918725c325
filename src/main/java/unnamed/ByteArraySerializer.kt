/*
 * Serializes ByteArray values byte by byte: decoding fills a growable builder, and encoding writes
 * only the first size bytes.
 */
package unnamed

object ByteArraySerializer :
    PrimitiveArrayCollectionSerializer<Byte, ByteArray, GrowableByteArray>(ByteElementSerializer) {
    override fun ByteArray.sizeOf() = size

    /**
     * The builder uses the existing array as its storage, with the write position at its end, so
     * decoded bytes are appended after the current content.
     */
    override fun ByteArray.toBuilder() = GrowableByteArray().apply {
        data = this@toBuilder
        position = this@toBuilder.size
        ensureCapacity(10)
    }

    override fun empty(): ByteArray = ByteArray(0)

    override fun ElementDecoder.readElement(index: Int, builder: GrowableByteArray) {
        val value = decodeByteElement(descriptor, index)
        with(builder) {
            ensureCapacity()
            data[position++] = value
        }
    }

    override fun ElementEncoder.writeContent(content: ByteArray, size: Int) {
        for (index in 0 until size) {
            encodeByteElement(descriptor, index, content[index])
        }
    }
}
