package net.torlatra.appsales.data.endpointapi.model

import unnamed.r40
import unnamed.u40

/**
 * Every field is nullable with a null default, so any may be absent.
 */
@u40(generateAdapter = true)
data class SearchAppsResponse(
    @r40(name = "apps")
    val apps: List<SearchResultAppDTO>? = null,
    @r40(name = "endReached")
    val endReached: Boolean? = null,
    @r40(name = "errorCode")
    val errorCode: Int? = null,
    @r40(name = "success")
    val success: Boolean? = null
)
