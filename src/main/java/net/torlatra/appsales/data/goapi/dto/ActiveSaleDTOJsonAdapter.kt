/*
 * Converts between ActiveSaleDTO and its short-keyed JSON form using Moshi. fromJson reads an
 * object one key at a time and matches each key against a fixed options table, whose index picks
 * the field to fill. After the object closes, it builds the DTO and fails on any required field
 * that was never set. toJson writes every field back under the same keys. Delegate adapters, one
 * per value type and looked up from the Moshi instance, handle the single values in both
 * directions.
 */
package net.torlatra.appsales.data.goapi.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi is used only at construction to look up the delegates. After that the adapter keeps no
 * state between calls, so one instance can parse many documents.
 */
internal class ActiveSaleDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveSaleDTO>() {
    /**
     * The order of these keys matters: selectName returns an index into this list, so 0 is "i"
     * (id) and 17 is "ti" (tagIcon). Reordering the list without renumbering the when branches in
     * fromJson would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("i", "ai", "p", "n", "d", "ic",
            "ts", "dl", "r", "hi", "ha", "wc", "pr", "rp", "cu", "ta", "c", "ti")

    /**
     * One delegate per value type is shared by every field of that type; for example, longAdapter
     * also reads and writes activeSaleId and timeStamp.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "packageName")

    /**
     * Looked up the same way as stringAdapter. The difference lies in fromJson, which accepts a
     * null from this delegate but throws on a null from stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "iconUrl")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
            emptySet(), "downloads")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
            emptySet(), "rating")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
            emptySet(), "hasInAppPurchases")

    override fun toString(): String = "GeneratedJsonAdapter(ActiveSaleDTO)"

    /**
     * The reader must be positioned at the start of a JSON object.
     */
    override fun fromJson(reader: JsonReader): ActiveSaleDTO {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared. That is how missing required properties are detected.
        var id: Long? = null
        var activeSaleId: Long? = null
        var packageName: String? = null
        var name: String? = null
        var developerName: String? = null
        var iconUrl: String? = null
        var timeStamp: Long? = null
        var downloads: Int? = null
        var rating: Double? = null
        var hasInAppPurchases: Boolean? = null
        var hasAds: Boolean? = null
        var watchCount: Int? = null
        var price: Double? = null
        var regularPrice: Double? = null
        var currency: String? = null
        var tags: String? = null
        var categoryId: Int? = null
        var tagIcon: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. If a key
            // appears twice, the later value overwrites the earlier one. Example:
            // {"i":5,"pr":1.99} takes branch 0 and then branch 12.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null fails here with unexpectedNull. A key
                    // that is absent fails later, with missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "i",
                            reader)
                }
                1 -> {
                    activeSaleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeSaleId", "ai", reader
                    )
                }
                2 -> {
                    packageName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("packageName", "p", reader)
                }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "n", reader)
                }
                4 -> {
                    developerName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("developerName", "d", reader)
                }
                5 -> {
                    // There is no null check here: both a JSON null and an absent "ic" key leave
                    // iconUrl null.
                    iconUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    timeStamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeStamp",
                            "ts", reader)
                }
                7 -> {
                    downloads = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "downloads", "dl",
                            reader)
                }
                8 -> {
                    rating = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rating", "r",
                            reader)
                }
                9 -> {
                    hasInAppPurchases = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hasInAppPurchases", "hi", reader)
                }
                10 -> {
                    hasAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasAds",
                            "ha", reader)
                }
                11 -> {
                    watchCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "watchCount",
                            "wc", reader)
                }
                12 -> {
                    price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                            "pr", reader)
                }
                13 -> {
                    regularPrice = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("regularPrice", "rp", reader)
                }
                14 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currency", "cu",
                            reader)
                }
                15 -> {
                    tags = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
                            "ta", reader)
                }
                16 -> {
                    categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryId",
                            "c", reader)
                }
                17 -> {
                    tagIcon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tagIcon", "ti",
                            reader)
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is left just past this object for the caller,
        // before any required-field check can throw.
        reader.endObject()
        // Every field except iconUrl must have been seen. Arguments are checked in the order
        // written, and the first absent one raises missingProperty, naming both the property and
        // its key. For example, a body without "cu" fails on currency/"cu".
        return ActiveSaleDTO(
                id = id ?: throw Util.missingProperty("id", "i", reader),
                activeSaleId = activeSaleId ?: throw Util.missingProperty("activeSaleId",
                        "ai", reader),
                packageName = packageName ?: throw Util.missingProperty("packageName",
                        "p", reader),
                name = name ?: throw Util.missingProperty("name", "n", reader),
                developerName = developerName ?: throw
                Util.missingProperty("developerName", "d", reader),
                timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "ts",
                        reader),
                downloads = downloads ?: throw Util.missingProperty("downloads", "dl",
                        reader),
                rating = rating ?: throw Util.missingProperty("rating", "r", reader),
                hasInAppPurchases = hasInAppPurchases ?: throw
                Util.missingProperty("hasInAppPurchases", "hi", reader),
                hasAds = hasAds ?: throw Util.missingProperty("hasAds", "ha", reader),
                watchCount = watchCount ?: throw Util.missingProperty("watchCount", "wc",
                        reader),
                price = price ?: throw Util.missingProperty("price", "pr", reader),
                regularPrice = regularPrice ?: throw Util.missingProperty("regularPrice",
                        "rp", reader),
                currency = currency ?: throw Util.missingProperty("currency", "cu",
                        reader),
                tags = tags ?: throw Util.missingProperty("tags", "ta", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "c",
                        reader),
                tagIcon = tagIcon ?: throw Util.missingProperty("tagIcon", "ti", reader),
                iconUrl = iconUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveSaleDTO?) {
        if (value_ == null) {
            // A null DTO is refused outright instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each field is written under the same key that the options table maps to it, so output
        // read back by fromJson fills every field.
        writer.beginObject()
        writer.name("i")
        longAdapter.toJson(writer, value_.id)
        writer.name("ai")
        longAdapter.toJson(writer, value_.activeSaleId)
        writer.name("p")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("n")
        stringAdapter.toJson(writer, value_.name)
        writer.name("d")
        stringAdapter.toJson(writer, value_.developerName)
        writer.name("ic")
        // A null iconUrl goes to the nullable delegate instead of being rejected. Whether "ic"
        // then appears in the output depends on the writer's null serialization setting.
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("ts")
        longAdapter.toJson(writer, value_.timeStamp)
        writer.name("dl")
        intAdapter.toJson(writer, value_.downloads)
        writer.name("r")
        doubleAdapter.toJson(writer, value_.rating)
        writer.name("hi")
        booleanAdapter.toJson(writer, value_.hasInAppPurchases)
        writer.name("ha")
        booleanAdapter.toJson(writer, value_.hasAds)
        writer.name("wc")
        intAdapter.toJson(writer, value_.watchCount)
        writer.name("pr")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("rp")
        doubleAdapter.toJson(writer, value_.regularPrice)
        writer.name("cu")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("ta")
        stringAdapter.toJson(writer, value_.tags)
        writer.name("c")
        intAdapter.toJson(writer, value_.categoryId)
        writer.name("ti")
        intAdapter.toJson(writer, value_.tagIcon)
        writer.endObject()
    }
}
