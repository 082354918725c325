/*
 * Moshi model for a reply that carries only an error code and a success flag, both null when
 * missing.
 */
package net.torlatra.appsales.data.endpointapi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse(
    @Json(name = "errorCode")
    val errorCode: Int? = null,
    @Json(name = "success")
    val success: Boolean? = null
)
