/*
 * Serializes kotlin Uuid as one string: serialize writes uuid.toString() and deserialize reads a
 * string and parses it back.
 */
package unnamed;

import kotlin.uuid.Uuid;

public final class UuidSerializer implements KSerializer {
    public static final UuidSerializer instance = new UuidSerializer();
    /**
     * The STRING kind makes formats treat the value as a plain string primitive under the name
     * "kotlin.uuid.Uuid".
     */
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.uuid.Uuid", PrimitiveKind.STRING);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        Uuid uuid = (Uuid) value;
        // getClass makes a null value fail with NullPointerException before encoding.
        uuid.getClass();
        String string = uuid.toString();
        encoder.encodeString(string);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        decoder.getClass();
        String string = decoder.decodeString();
        // Any exception parse raises on a malformed string passes out of deserialize unchanged.
        Uuid uuid = Uuid.Companion.parse(string);
        return uuid;
    }
}
