/*
 * Holds one sale entry that Gson reads from JSON with short keys, each mapped to a readable Kotlin
 * property by its SerializedName annotation.
 */
package net.torlatra.appsales.data.goapi.response

import com.google.gson.annotations.SerializedName

/**
 * Only iconUrl is declared nullable. Price and regularPrice arrive as separate doubles, and tags
 * arrives as a single String rather than a list.
 */
data class ActiveSaleResponse(
    @SerializedName("i") val id: Long,
    @SerializedName("ai") val activeSaleId: Long,
    @SerializedName("p") val packageName: String,
    @SerializedName("n") val name: String,
    @SerializedName("d") val developerName: String,
    @SerializedName("ic") val iconUrl: String?,
    @SerializedName("ts") val timeStamp: Long,
    @SerializedName("dl") val downloads: Int,
    @SerializedName("r") val rating: Double,
    @SerializedName("hi") val hasInAppPurchases: Boolean,
    @SerializedName("ha") val hasAds: Boolean,
    @SerializedName("wc") val watchCount: Int,
    @SerializedName("pr") val price: Double,
    @SerializedName("rp") val regularPrice: Double,
    @SerializedName("cu") val currency: String,
    @SerializedName("ta") val tags: String,
    @SerializedName("c") val categoryId: Int,
    @SerializedName("ti") val tagIcon: Int
)
