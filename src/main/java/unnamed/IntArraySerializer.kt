/*
 * Serializes IntArray values element by element for PrimitiveArraySerializer. It decodes into an
 * IntArrayBuilder that appends one Int per element and encodes only the first size entries.
 */
package unnamed

class IntArraySerializer(primitiveSerializer: KSerializer<Int>) :
    PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(primitiveSerializer) {
    override fun empty(): IntArray = IntArray(0)

    override fun collectionSize(array: IntArray): Int = array.size

    override fun toBuilder(array: IntArray): IntArrayBuilder {
        val builder = IntArrayBuilder()
        // The builder starts from the given array itself, with size equal to its length, so new
        // elements land after the existing ones.
        builder.elements = array
        builder.size = array.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: IntArrayBuilder) {
        val value = decoder.decodeIntElement(descriptor, index)
        // The elements grow before every write, so size stays inside them.
        builder.ensureCapacity(builder.size + 1)
        builder.elements[builder.size++] = value
    }

    override fun writeContent(encoder: CompositeEncoder, array: IntArray, size: Int) {
        // Element index i is written as array[i].
        for (index in 0 until size)
            encoder.encodeIntElement(descriptor, index, array[index])
    }

    companion object {
        @JvmField
        val INSTANCE = IntArraySerializer(IntSerializer.INSTANCE)
    }
}
