/*
 * Declares three query forms of the same getActiveSales endpoint, each returning
 * lr0<GetActiveSalesResponse>. All three send lid, c, hi, ha and hc. They differ only in their
 * extra filter parameters, so a caller picks the method that matches the filter set it needs.
 */
package unnamed

import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse

interface ActiveSalesApi {
    /**
     * Only this form sends hf, the free-app flag.
     */
    @Endpoint("getActiveSales")
    @ApiRequest
    fun fetchActiveSales(
        @RequestParam(value = "lid") lastId: Long,
        @RequestParam(value = "c") countryId: String,
        @RequestParam(value = "hi") hideIap: Boolean,
        @RequestParam(value = "ha") hideAds: Boolean,
        @RequestParam(value = "hf") hideFreeApp: Boolean,
        @RequestParam(value = "hc") hiddenCategories: String
    ): lr0<GetActiveSalesResponse>

    /**
     * Adds r, d, s and wc to the shared parameters; s carries the same minSaving key as the saving
     * form.
     */
    @Endpoint("getActiveSales")
    @ApiRequest
    fun fetchActiveSalesByRating(
        @RequestParam(value = "lid") lastId: Long,
        @RequestParam(value = "c") countryId: String,
        @RequestParam(value = "r") minRating: Double,
        @RequestParam(value = "d") minDownloads: Int,
        @RequestParam(value = "s") minSaving: Int,
        @RequestParam(value = "wc") minWatchCount: Int,
        @RequestParam(value = "hi") hideIap: Boolean,
        @RequestParam(value = "ha") hideAds: Boolean,
        @RequestParam(value = "hc") hiddenCategories: String
    ): lr0<GetActiveSalesResponse>

    /**
     * Sends only s beyond the shared parameters.
     */
    @Endpoint("getActiveSales")
    @ApiRequest
    fun fetchActiveSalesBySaving(
        @RequestParam(value = "lid") lastId: Long,
        @RequestParam(value = "c") countryId: String,
        @RequestParam(value = "s") minSaving: Int,
        @RequestParam(value = "hi") hideIap: Boolean,
        @RequestParam(value = "ha") hideAds: Boolean,
        @RequestParam(value = "hc") hiddenCategories: String
    ): lr0<GetActiveSalesResponse>
}
