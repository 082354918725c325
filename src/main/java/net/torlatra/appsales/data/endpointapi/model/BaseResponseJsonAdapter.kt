/*
 * Converts BaseResponse to and from JSON. fromJson reads the known keys by index and records which
 * ones were present in a bit mask. It calls the plain constructor when both keys appear, and a
 * cached defaults constructor otherwise. toJson writes both keys in a fixed order.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

class BaseResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "success")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  /**
   * Cached after the first reflective lookup so that later partial objects skip the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BaseResponse>? = null

  /**
   * Capacity 34 is the exact length of GeneratedJsonAdapter(BaseResponse).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }

  override fun fromJson(reader: JsonReader): BaseResponse {
    var errorCode: Int? = null
    var success: Boolean? = null
    // All bits start set; reading errorCode clears bit 0 and reading success clears bit 1, even
    // when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both clear. If only success was sent, mask0 is 0xfffffffd,
    // so the constructor below sees bit 0 set and errorCode takes its null default.
    if (mask0 == 0xfffffffc.toInt()) {
      return BaseResponse(
        errorCode = errorCode,
        success = success
      )
    }
    val localConstructor: Constructor<BaseResponse> = this.constructorRef ?:
        BaseResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        errorCode,
        success,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value.errorCode)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
