/*
 * Holds one app from a search result. Every field is nullable with a null default, so its JSON
 * adapter can build it from an object that lacks some keys.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResultAppDTO(
    @Json(name = "developerName")
    val developerName: String? = null,
    @Json(name = "iconUrl")
    val iconUrl: String? = null,
    @Json(name = "isWatchedByClient")
    val isWatchedByClient: Boolean? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "packageName")
    val packageName: String? = null,
    @Json(name = "watchCount")
    val watchCount: Int? = null,
)
