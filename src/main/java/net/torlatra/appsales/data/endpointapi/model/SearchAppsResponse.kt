/*
 * Moshi model for a page of search results: the apps found, an end-of-results flag, and an error
 * code and success flag, all nullable.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAppsResponse(
    @Json(name = "apps")
    val apps: List<SearchResultAppDTO>? = null,
    @Json(name = "endReached")
    val endReached: Boolean? = null,
    @Json(name = "errorCode")
    val errorCode: Int? = null,
    @Json(name = "success")
    val success: Boolean? = null
)
