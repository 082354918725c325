/*
 * Reads and writes GetWatchListResponse JSON. fromJson matches the seven keys by index, stores
 * each value and clears that key's bit in mask0. If every key appeared, the plain constructor
 * runs; otherwise a cached defaults constructor receives the mask, so absent fields take their
 * defaults. The three boolean fields share one adapter, the two timestamps share another, and the
 * app list goes to the adapter Moshi supplies for WatchListAppDTO lists. toJson writes all seven
 * keys in a fixed order.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

class GetWatchListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetWatchListResponse>() {
  /**
   * Positions in this list are the indexes selectName returns in fromJson, so reordering the names
   * means reordering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("endReached", "errorCode", "isLoggedIn", "priceChangeTimestamp",
      "serverTimestamp", "success", "watchlistApps")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "endReached")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "priceChangeTimestamp")

  /**
   * Requested as a parameterized List<WatchListAppDTO> type, so each element is converted by
   * Moshi's adapter for WatchListAppDTO.
   */
  private val nullableListOfWatchListAppDTOAdapter: JsonAdapter<List<WatchListAppDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WatchListAppDTO::class.java),
      emptySet(), "watchlistApps")

  /**
   * Filled the first time a response lacks a key, then reused so that the reflective lookup
   * happens once.
   */
  @Volatile
  private var constructorRef: Constructor<GetWatchListResponse>? = null

  /**
   * 42 is the exact length of GeneratedJsonAdapter(GetWatchListResponse).
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetWatchListResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetWatchListResponse {
    var endReached: Boolean? = null
    var errorCode: Int? = null
    var isLoggedIn: Boolean? = null
    var priceChangeTimestamp: Long? = null
    var serverTimestamp: Long? = null
    var success: Boolean? = null
    var watchlistApps: List<WatchListAppDTO>? = null
    // Bit n is cleared when key n is read, including when the JSON value is an explicit null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          endReached = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isLoggedIn = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          priceChangeTimestamp = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          serverTimestamp = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          watchlistApps = nullableListOfWatchListAppDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming both the name and the value keeps unknown keys from throwing the loop off
          // position.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has bits 0 through 6 clear, meaning all seven keys were seen. A reply with only
    // success and watchlistApps leaves mask0 at 0xffffff9f, so the defaults constructor fills the
    // other five fields with null.
    if (mask0 == 0xffffff80.toInt()) {
      return GetWatchListResponse(
        endReached = endReached,
        errorCode = errorCode,
        isLoggedIn = isLoggedIn,
        priceChangeTimestamp = priceChangeTimestamp,
        serverTimestamp = serverTimestamp,
        success = success,
        watchlistApps = watchlistApps
      )
    }
    // The parameter types follow the Kotlin defaults constructor: the seven boxed fields, the int
    // mask, and a marker that is passed as null.
    val localConstructor: Constructor<GetWatchListResponse> = this.constructorRef ?:
        GetWatchListResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Int::class.javaObjectType, Boolean::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaObjectType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        endReached,
        errorCode,
        isLoggedIn,
        priceChangeTimestamp,
        serverTimestamp,
        success,
        watchlistApps,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: GetWatchListResponse?) {
    // A null response is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("endReached")
    nullableBooleanAdapter.toJson(writer, value.endReached)
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value.errorCode)
    writer.name("isLoggedIn")
    nullableBooleanAdapter.toJson(writer, value.isLoggedIn)
    writer.name("priceChangeTimestamp")
    nullableLongAdapter.toJson(writer, value.priceChangeTimestamp)
    writer.name("serverTimestamp")
    nullableLongAdapter.toJson(writer, value.serverTimestamp)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.name("watchlistApps")
    nullableListOfWatchListAppDTOAdapter.toJson(writer, value.watchlistApps)
    writer.endObject()
  }
}
