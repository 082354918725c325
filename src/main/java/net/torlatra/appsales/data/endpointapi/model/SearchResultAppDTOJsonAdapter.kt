/*
 * Turns a six-key search-result app object into SearchResultAppDTO and back. fromJson sends each
 * known key to one of three adapters that are resolved once from Moshi, and clears that key's bit
 * in a mask. When the object ends, it calls the primary constructor if every key was seen.
 * Otherwise it calls the default-argument constructor, so the absent fields take their null
 * defaults. toJson always writes the six names in the same order as options.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import kotlin.jvm.internal.DefaultConstructorMarker

class SearchResultAppDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchResultAppDTO>() {
    @Volatile
    private var constructorCache: Constructor<SearchResultAppDTO>? = null

    /**
     * Index i in this list is both the when branch in fromJson and mask bit 1 shl i, so the order
     * here, the branches and the bits must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("developerName", "iconUrl", "isWatchedByClient",
            "name", "packageName", "watchCount")

    /**
     * One String? adapter serves all four string keys: developerName, iconUrl, name and
     * packageName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "developerName")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isWatchedByClient")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "watchCount")

    override fun fromJson(reader: JsonReader): SearchResultAppDTO? {
        var result: SearchResultAppDTO? = null
        reader.beginObject()
        // All 32 bits start set, and each key read clears its own bit. A key given as JSON null
        // still clears its bit, so null is passed directly rather than through the default path.
        var mask = -1
        var developerName: String? = null
        var iconUrl: String? = null
        var isWatchedByClient: Boolean? = null
        var name: String? = null
        var packageName: String? = null
        var watchCount: Int? = null
        // A key repeated in the object is read again, and the later value replaces the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their full value instead of raising an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    developerName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    iconUrl = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isWatchedByClient = booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    packageName = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    watchCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // All properties were read; otherwise the synthetic constructor fills in the defaults
        if (mask == -64) {
            result = SearchResultAppDTO(developerName, iconUrl, isWatchedByClient, name, packageName, watchCount)
        } else {
            // The parameter types are the six properties in declaration order, then the Int mask
            // and a DefaultConstructorMarker. The lookup fails if the data class's property order
            // or types change without this list.
            val localConstructor: Constructor<SearchResultAppDTO> =
                constructorCache ?:
                SearchResultAppDTO::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.java, DefaultConstructorMarker::class.java)
                    .also { constructorCache = it }

            // The arguments follow the same order as the looked-up parameter types. The trailing
            // null fills the DefaultConstructorMarker slot.
            result = localConstructor.newInstance(
                developerName,
                iconUrl,
                isWatchedByClient,
                name,
                packageName,
                watchCount,
                mask,
                null)
        }
        return result
    }

    /**
     * A null value is rejected rather than written. Every name is written, including those whose
     * value is null, and the writer's serializeNulls setting decides whether such pairs survive.
     */
    override fun toJson(writer: JsonWriter, value_: SearchResultAppDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
        writer.beginObject()
        writer.name("developerName")
        stringAdapter.toJson(writer, value_.developerName)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("isWatchedByClient")
        booleanAdapter.toJson(writer, value_.isWatchedByClient)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("watchCount")
        integerAdapter.toJson(writer, value_.watchCount)
        writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 40 fits "GeneratedJsonAdapter(SearchResultAppDTO)" exactly: 21 + 18 + 1
        // characters.
        return StringBuilder(40).apply {
            append("GeneratedJsonAdapter(").append("SearchResultAppDTO").append(')')
        }.toString()
    }
}
