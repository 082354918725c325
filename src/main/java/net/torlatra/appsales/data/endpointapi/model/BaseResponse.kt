package net.torlatra.appsales.data.endpointapi.model

import unnamed.r40
import unnamed.u40

/**
 * Both fields default to null, so an object missing either key still parses.
 */
@u40(generateAdapter = true)
data class BaseResponse(
    @r40(name = "errorCode")
    val errorCode: Int? = null,
    @r40(name = "success")
    val success: Boolean? = null
)
