/*
 * Serializes Kotlin strings as a primitive STRING value. A single shared instance and descriptor
 * are created once, when the class loads.
 */
package unnamed;

public final class StringSerializer implements KSerializer {
    public static final StringSerializer INSTANCE;
    public static final PrimitiveSerialDescriptor descriptor;

    static {
        StringSerializer stringSerializer = new StringSerializer();
        INSTANCE = stringSerializer;
        descriptor = new PrimitiveSerialDescriptor("kotlin.String", PrimitiveKind.STRING);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        String str = (String) obj;
        encoder.encodeString(str);
    }
}
