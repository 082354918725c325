/*
 * Converts between a search-apps response JSON object and SearchAppsResponse. It reads the keys
 * apps, endReached, errorCode and success in any order, and writes them back in that fixed order.
 * fromJson hands each value to an adapter that is resolved from Moshi once, at construction. It
 * also records in a bit mask which keys were present. That mask chooses between the plain
 * constructor and Kotlin's default-argument constructor, which is looked up reflectively on first
 * need and then kept in constructorCache.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker

class SearchAppsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchAppsResponse>() {
    @Volatile
    private var constructorCache: Constructor<SearchAppsResponse>? = null

    /**
     * selectName returns an index into this list, so the when branches in fromJson and their mask
     * bits depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apps", "endReached", "errorCode", "success")

    /**
     * Built as the type List<SearchResultAppDTO>, so each element is read and written by the
     * adapter Moshi supplies for SearchResultAppDTO.
     */
    private val appsAdapter: JsonAdapter<List<SearchResultAppDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SearchResultAppDTO::class.java), emptySet(), "apps")

    /**
     * Also used for "success", which has the same Boolean? type.
     */
    private val endReachedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "endReached")

    private val errorCodeAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

    override fun fromJson(reader: JsonReader): SearchAppsResponse? {
        var result: SearchAppsResponse? = null
        reader.beginObject()
        var apps: List<SearchResultAppDTO>? = null
        var endReached: Boolean? = null
        var errorCode: Int? = null
        var success: Boolean? = null
        // Starts with every bit set. Reading the key at options index i clears bit i, whatever
        // value the adapter returned, so a key present as null still counts as given.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    apps = appsAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    endReached = endReachedAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    errorCode = errorCodeAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    success = endReachedAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // All properties were read; otherwise the synthetic constructor fills in the defaults
        if (mask == -16) {
            result = SearchAppsResponse(apps, endReached, errorCode, success)
        } else {
            // The default-argument constructor takes the four properties, then the Int mask, then
            // a DefaultConstructorMarker slot that receives null.
            val localConstructor: Constructor<SearchAppsResponse> = constructorCache ?:
            SearchAppsResponse::class.java.getDeclaredConstructor(List::class.java,
                    Boolean::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                    Int::class.java, DefaultConstructorMarker::class.java)
                .also { constructorCache = it }

            result = localConstructor.newInstance(
                apps, endReached, errorCode, success, mask, null)
        }
        return result
    }

    /**
     * Writes all four names in a fixed order. A null property still goes to its adapter, and
     * whether that pair then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SearchAppsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("apps")
            appsAdapter.toJson(writer, value_.apps)
            writer.name("endReached")
            endReachedAdapter.toJson(writer, value_.endReached)
            writer.name("errorCode")
            errorCodeAdapter.toJson(writer, value_.errorCode)
            writer.name("success")
            endReachedAdapter.toJson(writer, value_.success)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 40 is exactly the length of "GeneratedJsonAdapter(SearchAppsResponse)": 21 + 18
        // + 1 characters.
        return StringBuilder(40).apply {
            append("GeneratedJsonAdapter(").append("SearchAppsResponse").append(')')
        }.toString()
    }
}
