/*
 * Moshi model of the active-sales reply, with each property bound to a short JSON key; only the
 * sale list may be null.
 */
package net.torlatra.appsales.data.goapi.response

import net.torlatra.appsales.data.goapi.dto.ActiveSaleDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetActiveSalesResponse(
  @Json(name = "s") var success: Boolean,
  @Json(name = "e") var errorCode: Int,
  @Json(name = "er") var endReached: Boolean,
  @Json(name = "ts") var serverTimestamp: Long,
  @Json(name = "as") var activeSales: List<ActiveSaleDTO>?
)
