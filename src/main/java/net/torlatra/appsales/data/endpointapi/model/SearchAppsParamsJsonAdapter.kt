/*
 * Serializes SearchAppsParams. toJson always writes page and then query. fromJson rebuilds the
 * object with the plain constructor when both keys appear, and otherwise with a cached defaults
 * constructor given a presence mask.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

class SearchAppsParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchAppsParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("page", "query")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "page")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "query")

  @Volatile
  private var constructorRef: Constructor<SearchAppsParams>? = null

  /**
   * 38 is the exact length of GeneratedJsonAdapter(SearchAppsParams).
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SearchAppsParams").append(')') }

  override fun fromJson(reader: JsonReader): SearchAppsParams {
    var page: Int? = null
    var query: String? = null
    // Bit 0 tracks page and bit 1 tracks query; each bit is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when both bits are clear. A body with just query gives 0xfffffffd, which leaves
    // bit 0 set, so page takes its null default through the constructor below.
    if (mask0 == 0xfffffffc.toInt()) {
      return SearchAppsParams(
        page = page,
        query = query
      )
    }
    // Looked up once by parameter types and kept in constructorRef for later partial bodies.
    val localConstructor: Constructor<SearchAppsParams> = this.constructorRef ?:
        SearchAppsParams::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        page,
        query,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchAppsParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    // Null fields go through the nullable adapters; whether the key is still emitted depends on
    // the writer's null setting.
    nullableIntAdapter.toJson(writer, value.page)
    writer.name("query")
    nullableStringAdapter.toJson(writer, value.query)
    writer.endObject()
  }
}
