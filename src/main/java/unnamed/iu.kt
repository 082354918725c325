/*
 * Serializes FloatArray as float elements, with hu as a growable builder that toBuilder seeds from
 * an existing array and readElement appends to.
 */
package unnamed

object iu : ArrayLikeSerializer<Float, FloatArray, hu>(ju) {
    override fun empty(): FloatArray = FloatArray(0)

    override fun collectionSize(collection: FloatArray): Int = collection.size

    override fun readElement(decoder: lh, index: Int, builder: hu) {
        val i = decoder.decodeFloatElement(descriptor, index)
        // Capacity is ensured first, then the float goes at the old size, which is incremented:
        // size 3 writes data[3] and becomes 4.
        BuilderUtils.ensureCapacity(builder)
        val data = builder.data
        val i2 = builder.size
        builder.size = i2 + 1
        data[i2] = i
    }

    override fun toBuilder(collection: FloatArray): hu {
        val fArray = collection
        val builder = hu()
        builder.data = fArray
        builder.size = fArray.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun writeContent(encoder: nh, content: FloatArray, size: Int) {
        val fArray = content
        for (i in 0..<size) {
            encoder.encodeFloatElement(descriptor, i, fArray[i])
        }
    }
}
