package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import unnamed.ab0
import unnamed.e50
import unnamed.g50
import unnamed.ox0
import unnamed.r50
import unnamed.t40

class SearchAppsParamsJsonAdapter(
  moshi: ab0,
) : t40<SearchAppsParams>() {
  /**
   * A name's position here is its branch index and mask bit in fromJson.
   */
  private val options: e50 = e50.a("page", "query")

  private val nullableIntAdapter: t40<Int?> = moshi.a(Int::class.javaObjectType,
      emptySet(), "page")

  private val nullableStringAdapter: t40<String?> = moshi.a(String::class.java,
      emptySet(), "query")

  @Volatile
  private var constructorRef: Constructor<SearchAppsParams>? = null

  /**
   * Capacity 38 is the exact output length: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SearchAppsParams").append(')') }

  override fun fromJson(reader: g50): SearchAppsParams {
    var page: Int? = null
    var query: String? = null
    // Bit 0 tracks page and bit 1 tracks query; a bit stays set while its key is absent.
    var mask0 = -1
    reader.d()
    while (reader.g()) {
      when (reader.y(options)) {
        0 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          query = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.A()
          reader.B()
        }
      }
    }
    reader.f()
    // Both keys read gives 0xfffffffc; an object holding only query gives 0xfffffffd, so page
    // falls back to its null default.
    if (mask0 == 0xfffffffc.toInt()) {
      return SearchAppsParams(
        page = page,
        query = query
      )
    }
    val localConstructor: Constructor<SearchAppsParams> = this.constructorRef ?:
        SearchAppsParams::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaPrimitiveType, ox0.c).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        page,
        query,
        mask0,
        null
    )
  }

  override fun toJson(writer: r50, value: SearchAppsParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.h("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.h("query")
    nullableStringAdapter.toJson(writer, value.query)
    writer.g()
  }
}
