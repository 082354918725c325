/*
 * Converts between GetActiveSalesResponse and its short-keyed JSON by handing each field to a
 * Moshi adapter for its type. fromJson reads the object's keys in any order into nullable locals
 * and skips unknown keys. It then builds the response, throwing if any of the four required keys
 * is absent or holds JSON null; only "as" may be missing or null. toJson writes all five keys in
 * one fixed order.
 */
package net.torlatra.appsales.data.goapi.response

import net.torlatra.appsales.data.goapi.dto.ActiveSaleDTO
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class GetActiveSalesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetActiveSalesResponse>() {
  /**
   * selectName returns positions in this list, so the order here must match the 0 to 4 branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("s", "e", "er", "ts", "as")

  /**
   * One boolean adapter serves both success and endReached.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "errorCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "serverTimestamp")

  /**
   * Typed as a nullable List of ActiveSaleDTO, so a null or absent "as" leaves activeSales null
   * instead of failing.
   */
  private val nullableListOfActiveSaleDTOAdapter: JsonAdapter<List<ActiveSaleDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActiveSaleDTO::class.java), emptySet(),
      "activeSales")

  override fun fromJson(reader: JsonReader): GetActiveSalesResponse {
    // Locals start null so that after the loop a null means the key never appeared; a repeated key
    // simply overwrites the earlier value.
    var success: Boolean? = null
    var errorCode: Int? = null
    var endReached: Boolean? = null
    var serverTimestamp: Long? = null
    var activeSales: List<ActiveSaleDTO>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Known names give their index, for example "ts" gives 3; any other name gives -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once, before the missing-key
        // checks after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "s",
            reader)
        1 -> errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode", "e",
            reader)
        2 -> endReached = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endReached",
            "er", reader)
        3 -> serverTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverTimestamp",
            "ts", reader)
        4 -> activeSales = nullableListOfActiveSaleDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"s":true,"e":0,"er":false} with no "ts" fails here with missingProperty for
    // serverTimestamp.
    return GetActiveSalesResponse(
        success = success ?: throw Util.missingProperty("success", "s", reader),
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "e", reader),
        endReached = endReached ?: throw Util.missingProperty("endReached", "er", reader),
        serverTimestamp = serverTimestamp ?: throw Util.missingProperty("serverTimestamp", "ts", reader),
        activeSales = activeSales
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetActiveSalesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("s")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("e")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("er")
    booleanAdapter.toJson(writer, value_.endReached)
    writer.name("ts")
    longAdapter.toJson(writer, value_.serverTimestamp)
    writer.name("as")
    nullableListOfActiveSaleDTOAdapter.toJson(writer, value_.activeSales)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GetActiveSalesResponse").append(')')
  }
}
