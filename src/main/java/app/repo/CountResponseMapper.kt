/*
 * Two RxJava mapping functions cast a raw backend response and turn it into a result object. When
 * success is false, they throw AppSalesApiClientException carrying the server's errorCode instead.
 * A response of another type fails the cast with ClassCastException.
 */
package app.repo

import api.results.GetWatchListChartResult
import api.results.WatchListResult
import jalnobex.json.AppCountResponse
import jalnobex.json.TrendingAppsResponse
import mapper.AppMapper
import io.reactivex.functions.Function
import net.torlatra.appsales.data.exception.AppSalesApiClientException

class AppCountResponseMapper: Function<Any?, Any?> {

    override fun apply(responseAny: Any): WatchListResult {
        val response = responseAny as AppCountResponse

        if (response.success) {
            return WatchListResult(
                appCount = response.appCount.toInt(),
                appLimit = response.limit.toInt()
            )

        } else {
            throw AppSalesApiClientException(response.errorCode.toInt())
        }
    }
}

class TrendingAppsResponseMapper: Function<Any?, Any?> {

    override fun apply(responseAny: Any): GetWatchListChartResult {
        val response = responseAny as TrendingAppsResponse

        if (response.success) {
            // AppMapper converts the raw app list into chart entries. endReached is passed along
            // so paging can stop at the last page.
            val apps = AppMapper.mapApps(response.apps)

            return GetWatchListChartResult(
                charts = apps,
                endReached = response.endReached
            )
        } else {
            throw AppSalesApiClientException(response.errorCode.toInt())
        }
    }
}
