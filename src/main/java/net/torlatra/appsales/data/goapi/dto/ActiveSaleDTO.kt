/*
 * Holds one active sale record as the API sends it. Each property is bound by @Json to a short
 * JSON key, such as "pr" for price and "rp" for regularPrice. Moshi builds the adapter for it.
 * Only iconUrl is nullable, so the adapter requires every other key to be present and non-null.
 */
package net.torlatra.appsales.data.goapi.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveSaleDTO(
    @Json(name = "i") val id: Long,
    @Json(name = "ai") val activeSaleId: Long,
    @Json(name = "p") val packageName: String,
    @Json(name = "n") val name: String,
    @Json(name = "d") val developerName: String,
    @Json(name = "ic") val iconUrl: String?,
    @Json(name = "ts") val timeStamp: Long,
    @Json(name = "dl") val downloads: Int,
    @Json(name = "r") val rating: Double,
    @Json(name = "hi") val hasInAppPurchases: Boolean,
    @Json(name = "ha") val hasAds: Boolean,
    @Json(name = "wc") val watchCount: Int,
    @Json(name = "pr") val price: Double,
    @Json(name = "rp") val regularPrice: Double,
    @Json(name = "cu") val currency: String,
    @Json(name = "ta") val tags: String,
    @Json(name = "c") val categoryId: Int,
    @Json(name = "ti") val tagIcon: Int
)
