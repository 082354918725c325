package app.sales.api2

import io.reactivex.rxjava3.core.Single as p_2

import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse

import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2

/**
 * All three methods post to getActiveSales and differ only in which keyed parameters they send.
 * lastId takes the value from the previous page's snapshot.
 */
interface AppSalesGoApi {

    @e_2
    @o_2("getActiveSales")
    fun getActiveSales(
        @c_2("lid") lastId: Long,
        @c_2("c") countryId: String,
        @c_2("hi") hideIap: Boolean,
        @c_2("ha") hideAds: Boolean,
        @c_2("hf") hideFreeApp: Boolean,
        @c_2("hc") hiddenCategories: String
    ): p_2<GetActiveSalesResponse>

    @e_2
    @o_2("getActiveSales")
    fun getActiveSalesByRating(
        @c_2("lid") lastId: Long,
        @c_2("c") countryId: String,
        @c_2("r") minRating: Double,
        @c_2("d") minDownloads: Int,
        @c_2("s") minSaving: Int,
        @c_2("wc") minWatchCount: Int,
        @c_2("hi") hideIap: Boolean,
        @c_2("ha") hideAds: Boolean,
        @c_2("hc") hiddenCategories: String
    ): p_2<GetActiveSalesResponse>

    @e_2
    @o_2("getActiveSales")
    fun getActiveSalesBySaving(
        @c_2("lid") lastId: Long,
        @c_2("c") countryId: String,
        @c_2("s") minSaving: Int,
        @c_2("hi") hideIap: Boolean,
        @c_2("ha") hideAds: Boolean,
        @c_2("hc") hiddenCategories: String
    ): p_2<GetActiveSalesResponse>
}
