/*
 * Moshi model for one watchlist page: the apps, an end-reached flag, the login state, two
 * timestamps, and the usual error code and success flag, each nullable with a null default.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetWatchListResponse(
    @Json(name = "endReached")
    val endReached: Boolean? = null,
    @Json(name = "errorCode")
    val errorCode: Int? = null,
    @Json(name = "isLoggedIn")
    val isLoggedIn: Boolean? = null,
    @Json(name = "priceChangeTimestamp")
    val priceChangeTimestamp: Long? = null,
    @Json(name = "serverTimestamp")
    val serverTimestamp: Long? = null,
    @Json(name = "success")
    val success: Boolean? = null,
    @Json(name = "watchlistApps")
    val watchlistApps: List<WatchListAppDTO>? = null
)
