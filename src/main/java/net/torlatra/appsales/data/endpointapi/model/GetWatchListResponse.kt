package net.torlatra.appsales.data.endpointapi.model

import unnamed.r40
import unnamed.u40

/**
 * Every field defaults to null; an omitted watchlistApps comes back as null, not an empty list.
 */
@u40(generateAdapter = true)
data class GetWatchListResponse(
    @r40(name = "endReached")
    val endReached: Boolean? = null,
    @r40(name = "errorCode")
    val errorCode: Int? = null,
    @r40(name = "isLoggedIn")
    val isLoggedIn: Boolean? = null,
    @r40(name = "priceChangeTimestamp")
    val priceChangeTimestamp: Long? = null,
    @r40(name = "serverTimestamp")
    val serverTimestamp: Long? = null,
    @r40(name = "success")
    val success: Boolean? = null,
    @r40(name = "watchlistApps")
    val watchlistApps: List<WatchListAppDTO>? = null
)
