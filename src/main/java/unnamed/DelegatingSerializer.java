/*
 * Wraps one u50 serializer and reports it as the only child serializer, with no type-parameter
 * serializers. getDescriptor, deserialize and serialize all throw IllegalStateException, so only
 * the two listing methods work.
 */
package unnamed;

public final class DelegatingSerializer implements vw {
    public final u50 serializer;

    public DelegatingSerializer(u50 serializer2) {
        this.serializer = serializer2;
    }

    @Override
    public final u50[] childSerializers() {
        u50 serializer = this.serializer;
        u50[] serializers = new u50[1];
        serializers[0] = serializer;
        return serializers;
    }

    @Override
    public final u50[] typeParametersSerializers() {
        return SerialDescriptors.EMPTY_ARRAY;
    }

    @Override
    public final np0 getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final Object deserialize(ml decoder) {
        // A null decoder raises NullPointerException here, before the unsupported error.
        decoder.getClass();
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final void serialize(hq encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }
}
