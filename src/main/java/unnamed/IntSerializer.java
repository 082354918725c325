/*
 * Serializer for Kotlin Int: the singleton decodes an int into a boxed Integer, encodes any Number
 * by its int value, and reports a primitive INT descriptor.
 */
package unnamed;

public final class IntSerializer implements KSerializer {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT);

    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws NullPointerException at once on a null decoder.
        decoder.getClass();
        return Integer.valueOf(decoder.decodeInt());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // A non-integral Number such as 3.9 is truncated to 3 by intValue.
        encoder.encodeInt(((Number) obj).intValue());
    }
}
