package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import unnamed.ab0
import unnamed.e50
import unnamed.g50
import unnamed.nx0
import unnamed.ox0
import unnamed.r50
import unnamed.t40

class GetWatchListResponseJsonAdapter(
  moshi: ab0,
) : t40<GetWatchListResponse>() {
  /**
   * A name's position in this list is its branch index and its mask bit in fromJson; reordering
   * needs both updated.
   */
  private val options: e50 =
      e50.a("endReached", "errorCode", "isLoggedIn", "priceChangeTimestamp",
      "serverTimestamp", "success", "watchlistApps")

  /**
   * Shared by endReached, isLoggedIn and success.
   */
  private val nullableBooleanAdapter: t40<Boolean?> =
      moshi.a(Boolean::class.javaObjectType, emptySet(), "endReached")

  private val nullableIntAdapter: t40<Int?> = moshi.a(Int::class.javaObjectType,
      emptySet(), "errorCode")

  /**
   * Shared by both timestamps.
   */
  private val nullableLongAdapter: t40<Long?> = moshi.a(Long::class.javaObjectType,
      emptySet(), "priceChangeTimestamp")

  private val nullableListOfWatchListAppDTOAdapter: t40<List<WatchListAppDTO>?> =
      moshi.a(nx0.r(WatchListAppDTO::class.java),
      emptySet(), "watchlistApps")

  /**
   * Cached after the first reflective lookup; a racing thread may look it up again and store an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GetWatchListResponse>? = null

  /**
   * Capacity 42 is the exact output length: 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetWatchListResponse").append(')') }

  override fun fromJson(reader: g50): GetWatchListResponse {
    var endReached: Boolean? = null
    var errorCode: Int? = null
    var isLoggedIn: Boolean? = null
    var priceChangeTimestamp: Long? = null
    var serverTimestamp: Long? = null
    var success: Boolean? = null
    var watchlistApps: List<WatchListAppDTO>? = null
    // One bit per field, bits 0 to 6 in options order, cleared when that key is read.
    var mask0 = -1
    reader.d()
    while (reader.g()) {
      when (reader.y(options)) {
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
          reader.A()
          reader.B()
        }
      }
    }
    reader.f()
    // All seven keys seen leaves 0xffffff80. With only endReached and success present the mask is
    // 0xffffffde, and the defaults constructor sets the other five to null.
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
    // Parameter types must match the declared fields in order, followed by the mask and a trailing
    // marker argument.
    val localConstructor: Constructor<GetWatchListResponse> = this.constructorRef ?:
        GetWatchListResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Int::class.javaObjectType, Boolean::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaObjectType,
            List::class.java, Int::class.javaPrimitiveType, ox0.c).also {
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

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: r50, value: GetWatchListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.h("endReached")
    nullableBooleanAdapter.toJson(writer, value.endReached)
    writer.h("errorCode")
    nullableIntAdapter.toJson(writer, value.errorCode)
    writer.h("isLoggedIn")
    nullableBooleanAdapter.toJson(writer, value.isLoggedIn)
    writer.h("priceChangeTimestamp")
    nullableLongAdapter.toJson(writer, value.priceChangeTimestamp)
    writer.h("serverTimestamp")
    nullableLongAdapter.toJson(writer, value.serverTimestamp)
    writer.h("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.h("watchlistApps")
    nullableListOfWatchListAppDTOAdapter.toJson(writer, value.watchlistApps)
    writer.g()
  }
}
