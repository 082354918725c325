/*
 * Moshi model for a search request: an optional page number and query text.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAppsParams(
    @Json(name = "page")
    val page: Int? = null,
    @Json(name = "query")
    val query: String? = null
)
