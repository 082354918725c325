/*
 * Builds the Retrofit client for the sales backend and wraps its three queries so each returns a
 * Single of sales pages stamped with the server timestamp. Each wrapper unpacks its filter object
 * into flat form fields. Hidden category ids are joined with commas, for example [3, 12] becomes
 * "3,12".
 */
package app.sales.api2

import android.content.Context
import app.watchlist.model.FilterCriteria
import app.watchlist.model.FilterOptions
import app.watchlist.model.FilterValues
import mapper.ActiveSalesMapper
import net.torlatra.appsales.data.goapi.response.GetActiveSalesResponse

import com.squareup.moshi.Moshi
import net.torlatra.appsales.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class SalesApiFactory(
    val context: Context,
    httpClient: dagger.Lazy<OkHttpClient>
) {

    /**
     * Created once in init; every query method below goes through this instance.
     */
    val api: AppSalesGoApi

    init {
        val retrofitBuilder = Retrofit.Builder()
        // Retrofit rejects a base URL whose path does not end in a slash, so the resource value
        // must keep one for the relative getActiveSales path.
        retrofitBuilder.baseUrl(context.getString(R.string.config_backend_url))
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        // HttpCallFactory gets the OkHttpClient from the lazy provider on each call, so the client
        // is not created until the first request runs.
        retrofitBuilder.callFactory(HttpCallFactory(httpClient))

        api = retrofitBuilder.build().create(AppSalesGoApi::class.java)
    }

    /**
     * The timestamp is set after mapping, so every page from these queries carries the response's
     * serverTimestamp.
     */
    private fun toPage(response: GetActiveSalesResponse) =
        ActiveSalesMapper.toSalesPage(context, response).apply { timestamp = response.serverTimestamp }

    /** One page of highlights after lastId (-1 for the first page). */
    fun getHighlights(lastId: Long, countryId: String, filter: FilterValues, hiddenCategories: List<Long>) =
        api.getActiveSalesByRating(
            lastId, countryId, filter.minRating, filter.minDownloads, filter.minDiscount, filter.minWatchCount,
            filter.hideAppsWithIap, filter.hideAppsWithAds, hiddenCategories.joinToString(",")
        ).map { toPage(it) }

    /**
     * Uses FilterOptions rather than FilterValues and sends hideFreeApps, which the highlight and
     * now-free queries omit.
     */
    fun getActiveSales(lastId: Long, countryId: String, filter: FilterOptions, hiddenCategories: List<Long>) =
        api.getActiveSales(
            lastId, countryId, filter.hideAppsWithIap, filter.hideAppsWithAds, filter.hideFreeApps,
            hiddenCategories.joinToString(",")
        ).map { toPage(it) }

    /** Now free: sales with a saving of 100 %. */
    fun getNowFree(lastId: Long, countryId: String, filter: FilterCriteria, hiddenCategories: List<Long>) =
        api.getActiveSalesBySaving(lastId, countryId, 100, filter.iap, filter.ads, hiddenCategories.joinToString(","))
            .map { toPage(it) }
}
