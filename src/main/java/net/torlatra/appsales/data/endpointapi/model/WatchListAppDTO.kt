/*
 * Holds one watch-list app with its price, previous price, currency, price change, saving and
 * watch count. Every field is nullable and defaults to null, so its JSON adapter can fill in keys
 * the JSON leaves out.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatchListAppDTO(
    @Json(name = "currency")
    val currency: String? = null,
    @Json(name = "developerName")
    val developerName: String? = null,
    @Json(name = "iconUrl")
    val iconUrl: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "packageName")
    val packageName: String? = null,
    @Json(name = "prevPrice")
    val prevPrice: Double? = null,
    @Json(name = "price")
    val price: Double? = null,
    @Json(name = "priceChange")
    val priceChange: Int? = null,
    @Json(name = "saving")
    val saving: Int? = null,
    @Json(name = "watchCount")
    val watchCount: Int? = null,
)
