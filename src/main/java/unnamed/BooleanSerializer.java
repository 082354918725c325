/*
 * Serializes kotlin.Boolean values as primitive booleans through a single shared instance and
 * descriptor.
 */
package unnamed;

public final class BooleanSerializer implements KSerializer {
  public static final BooleanSerializer INSTANCE = new BooleanSerializer();
  public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN);

  @Override
  public final Object deserialize(Decoder decoder) {
    // A null decoder throws NullPointerException here, before any decoding.
    decoder.getClass();
    return decoder.decodeBoolean();
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object obj) {
    // A null value or one that is not a Boolean fails on the cast or unboxing.
    encoder.encodeBoolean(((Boolean) obj).booleanValue());
  }
}
