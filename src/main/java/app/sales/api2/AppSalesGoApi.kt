/*
 * Declares the form-encoded POST calls that fetch pages of active sales from the backend. All
 * three go to the same getActiveSales endpoint and differ only in which filter fields they send.
 * Each call returns a Single that makes one request when subscribed.
 */
package app.sales.api2

import io.reactivex.rxjava3.core.Single

import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppSalesGoApi {

    /**
     * Only this variant sends the hide-free-apps flag, under field hf.
     */
    @FormUrlEncoded
    @POST("getActiveSales")
    fun getActiveSales(
        @Field("lid") lastId: Long,
        @Field("c") countryId: String,
        @Field("hi") hideIap: Boolean,
        @Field("ha") hideAds: Boolean,
        @Field("hf") hideFreeApp: Boolean,
        @Field("hc") hiddenCategories: String
    ): Single<GetActiveSalesResponse>

    /**
     * Adds minimum rating, downloads, saving and watch-count thresholds to the request and sends
     * no hf field.
     */
    @FormUrlEncoded
    @POST("getActiveSales")
    fun getActiveSalesByRating(
        @Field("lid") lastId: Long,
        @Field("c") countryId: String,
        @Field("r") minRating: Double,
        @Field("d") minDownloads: Int,
        @Field("s") minSaving: Int,
        @Field("wc") minWatchCount: Int,
        @Field("hi") hideIap: Boolean,
        @Field("ha") hideAds: Boolean,
        @Field("hc") hiddenCategories: String
    ): Single<GetActiveSalesResponse>

    /**
     * Sends only a minimum saving on top of the hide flags; SalesApiFactory.getNowFree fixes it at
     * 100.
     */
    @FormUrlEncoded
    @POST("getActiveSales")
    fun getActiveSalesBySaving(
        @Field("lid") lastId: Long,
        @Field("c") countryId: String,
        @Field("s") minSaving: Int,
        @Field("hi") hideIap: Boolean,
        @Field("ha") hideAds: Boolean,
        @Field("hc") hiddenCategories: String
    ): Single<GetActiveSalesResponse>
}
