/*
 * Serializes values as a primitive double under the descriptor name kotlin.Double, reading through
 * decodeDouble and writing through encodeDouble.
 */
package unnamed;

public final class DoubleSerializer implements KSerializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE);

    @Override
    public final Object deserialize(Decoder decoder) {
        // Calling getClass makes a null decoder throw NullPointerException before any decoding.
        decoder.getClass();
        return Double.valueOf(decoder.decodeDouble());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and widened through doubleValue, so an Integer 3 is written as
        // 3.0.
        double doubleValue = ((Number) obj).doubleValue();
        encoder.encodeDouble(doubleValue);
    }
}
