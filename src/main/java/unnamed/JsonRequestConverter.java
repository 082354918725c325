/*
 * Turns an object into a JSON request body: the adapter writes it into an in-memory buffer, all
 * buffered bytes are read out, and the result is wrapped with a UTF-8 JSON content type.
 */
package unnamed;

public final class JsonRequestConverter implements Converter {

  public static final ContentType MEDIA_TYPE = ContentType.parse("application/json; charset=UTF-8");
  public final JsonAdapter adapter;

  public JsonRequestConverter(JsonAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final Object convert(Object obj) {
    OkioBuffer buffer = new OkioBuffer();
    JsonWriter writer = new JsonWriter(buffer);
    this.adapter.toJson(writer, obj);
    ByteString byteString = buffer.readByteString(buffer.size);
    return new RequestBodyWrapper(JsonRequestConverter.MEDIA_TYPE, byteString);
  }
}
