/*
 * Wraps another JSON adapter so that nulls are handled here in both directions and the delegate
 * only ever sees non-null values.
 */
package unnamed;

public final class NullSafeJsonAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    public NullSafeJsonAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it.
            reader.nextNull();
            return null;
        } else {
            return this.delegate.fromJson(reader);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object value) {
        if (value == null) {
            writer.nullValue();
        } else {
            this.delegate.toJson(writer, value);
        }
    }

    @Override
    public final String toString() {
        // A delegate printing as Foo gives "Foo.nullSafe()".
        return this.delegate + ".nullSafe()";
    }
}
