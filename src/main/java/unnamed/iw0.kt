/*
 * Serializes ULong as an inline kotlin.ULong value whose bits are written as a signed Long, so
 * values above Long.MAX_VALUE travel as negative longs and convert back.
 */
package unnamed

object iw0 : u50<ULong> {
    override val descriptor: np0 =
        AppUtils.wrapFlow(
            "kotlin.ULong", w70)

    override fun serialize(
        encoder: hq,
        value: ULong,
    ) {
        val value2 = value
        encoder.encodeInline(this.descriptor).encodeLong(value2.toLong())
    }

    override fun deserialize(decoder: ml): ULong {
        val decodeLong = decoder.decodeInline(this.descriptor).decodeLong()
        return decodeLong.toULong()
    }
}
