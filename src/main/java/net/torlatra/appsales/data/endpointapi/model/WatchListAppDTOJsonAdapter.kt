/*
 * Converts a ten-key watch-list app object to WatchListAppDTO and back. fromJson reads keys in any
 * order through three type-specific adapters that are resolved once from Moshi. It marks each key
 * it sees by clearing one bit of a mask. If all ten keys were present, it calls the primary
 * constructor. Otherwise it passes the mask to Kotlin's default-argument constructor, which is
 * found reflectively once and cached, so the missing fields fall back to null. toJson writes the
 * ten names back in the options order.
 */
package net.torlatra.appsales.data.endpointapi.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import kotlin.jvm.internal.DefaultConstructorMarker

class WatchListAppDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WatchListAppDTO>() {
    /**
     * Filled on the first parse that lacks any key. The volatile write lets other threads reuse
     * it, and concurrent first calls just repeat the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<WatchListAppDTO>? = null

    /**
     * selectName returns the index in this list. Index i selects the when branch and mask bit 1
     * shl i, so 0 through 9 map to bits 0x1 through 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "developerName", "iconUrl", "name",
            "packageName", "prevPrice", "price", "priceChange", "saving", "watchCount")

    /**
     * Shared by the five string keys: currency, developerName, iconUrl, name and packageName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currency")

    /**
     * Shared by prevPrice and price.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "prevPrice")

    /**
     * Shared by priceChange, saving and watchCount.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "priceChange")

    override fun fromJson(reader: JsonReader): WatchListAppDTO? {
        var result: WatchListAppDTO? = null
        reader.beginObject()
        // Begins as all ones, and each key read clears its bit even when the value is JSON null.
        // The bits still set at the end name the parameters that the constructor must default.
        var mask = -1
        var currency: String? = null
        var developerName: String? = null
        var iconUrl: String? = null
        var name: String? = null
        var packageName: String? = null
        var prevPrice: Double? = null
        var price: Double? = null
        var priceChange: Int? = null
        var saving: Int? = null
        var watchCount: Int? = null
        // A key repeated in the object is read again, and the later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values, including any nested structure, are skipped
                    // so the parse continues.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currency = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    developerName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    iconUrl = stringAdapter.fromJson(reader)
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
                    prevPrice = doubleAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    price = doubleAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    priceChange = integerAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    saving = integerAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    watchCount = integerAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // All properties were read; otherwise the synthetic constructor fills in the defaults
        if (mask == -1024) {
            result = WatchListAppDTO(
                currency,
                developerName,
                iconUrl,
                name,
                packageName,
                prevPrice,
                price,
                priceChange,
                saving,
                watchCount,
                )
        } else {
            // The parameter list is the ten property types in declaration order, then the Int mask
            // and a DefaultConstructorMarker. It has to track the data class, or the lookup
            // throws.
            val localConstructor: Constructor<WatchListAppDTO> =
                constructorCache ?:
                WatchListAppDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Double::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.java, DefaultConstructorMarker::class.java)
                    .also { constructorCache = it }

            // The argument order must match the parameter types above. The mask selects the
            // defaults, and null fills the marker slot.
            result = localConstructor.newInstance(
                currency,
                developerName,
                iconUrl,
                name,
                packageName,
                prevPrice,
                price,
                priceChange,
                saving,
                watchCount,
                mask,
                null)
        }
        return result
    }

    /**
     * A null value is rejected. Otherwise all ten names are written in the options order. Whether
     * null-valued pairs appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WatchListAppDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("developerName")
        stringAdapter.toJson(writer, value_.developerName)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("prevPrice")
        doubleAdapter.toJson(writer, value_.prevPrice)
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("priceChange")
        integerAdapter.toJson(writer, value_.priceChange)
        writer.name("saving")
        integerAdapter.toJson(writer, value_.saving)
        writer.name("watchCount")
        integerAdapter.toJson(writer, value_.watchCount)
        writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 37 fits "GeneratedJsonAdapter(WatchListAppDTO)" exactly: 21 + 15 + 1
        // characters.
        return StringBuilder(37).apply {
            append("GeneratedJsonAdapter(").append("WatchListAppDTO").append(')')
        }.toString()
    }
}
