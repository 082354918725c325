/*
 * Adapts nh0 for DoubleArray: encoding writes each of the first size elements by index, and
 * decoding stores each read double at the builder's current position in a dp seeded from an
 * existing array.
 */
package unnamed

class DoubleArraySerializer(primitiveSerializer: u50) :
  nh0<Double, DoubleArray, dp>(primitiveSerializer) {
  override fun DoubleArray.e() = size

  override fun lh.h(index: Int, builder: dp) {
    val value = decodeDoubleElement(this@DoubleArraySerializer.b, index)
    lh0.c(builder)
    builder.a[builder.b++] = value
  }

  override fun DoubleArray.i(): dp {
    val builder = dp()
    builder.a = this
    builder.b = size
    builder.b(10)
    return builder
  }

  override fun l() = DoubleArray(0)

  override fun nh.m(content: DoubleArray, size: Int) {
    for (i in 0 until size) encodeDoubleElement(this@DoubleArraySerializer.b, i, content[i])
  }

  companion object {
    val DEFAULT = DoubleArraySerializer(gp.a)
  }
}
