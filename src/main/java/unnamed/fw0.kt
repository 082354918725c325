/*
 * Serializes UInt as an inline Int by bit reinterpretation, e.g. 4294967295u is written as -1.
 */
package unnamed

object fw0 : u50<UInt> {
    override val descriptor: np0 = el.a("kotlin.UInt", q30.a)
    override fun serialize(encoder: hq, value: UInt) = encoder.encodeInline(descriptor).encodeInt(value.toInt())
    override fun deserialize(decoder: ml): UInt = decoder.decodeInline(descriptor).decodeInt().toUInt()
}
