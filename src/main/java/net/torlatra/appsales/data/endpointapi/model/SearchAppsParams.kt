package net.torlatra.appsales.data.endpointapi.model

import unnamed.r40
import unnamed.u40

/**
 * Both fields default to null, so either may be left out.
 */
@u40(generateAdapter = true)
data class SearchAppsParams(
    @r40(name = "page")
    val page: Int? = null,
    @r40(name = "query")
    val query: String? = null
)
