/*
 * Serializes kotlin Unit by delegating descriptor, encoding and decoding to a SingletonSerializer
 * built for Unit.INSTANCE under the name "kotlin.Unit".
 */
package unnamed;

import kotlin.Unit;

public final class UnitSerializer implements KSerializer {
    /**
     * Shared instance, since the serializer holds no per-use state.
     */
    public static final UnitSerializer instance = new UnitSerializer();
    public final SingletonSerializer objectSerializer = new SingletonSerializer(Unit.INSTANCE, "kotlin.Unit");

    @Override
    public SerialDescriptor getDescriptor() {
        return objectSerializer.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        Unit unit = (Unit) value;
        // getClass forces a NullPointerException on a null value before anything is encoded.
        unit.getClass();
        objectSerializer.serialize(encoder, unit);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        decoder.getClass();
        objectSerializer.deserialize(decoder);
        // The decoded object is dropped and the single Unit instance is returned.
        return Unit.INSTANCE;
    }
}
