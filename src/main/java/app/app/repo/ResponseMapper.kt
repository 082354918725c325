/*
 * Converts raw server responses into result objects for an RxJava map step. The order value picks
 * both the expected response type and the result: 0 gives GetAppDetailsResult, 1 gives
 * GetWatchListChartsResult and anything else gives PremiumStatus. Each branch casts its input, so
 * order must match the request it follows. A success flag that is false or null becomes an
 * AppSalesApiClientException carrying the server's error code, which fails the stream.
 */
package app.repo

import app.watchlist.model.AppDetails
import jalnobex.json.AppDetailsResponse
import jalnobex.json.ChartsResponse
import jalnobex.json.PremiumStatusResponse
import api.results.GetAppDetailsResult
import api.results.GetWatchListChartsResult
import unnamed.PremiumStatus
import io.reactivex.functions.Function
import net.torlatra.appsales.data.exception.AppSalesApiClientException
import mapper.AppMapper

internal class ResponseMapper(private val order: Int) :
    Function<Any, Any> {

    override fun apply(
        t: Any
    ): Any {
        return when (order) {
            0 -> {
                val res = t as AppDetailsResponse
                if (res.success == true) {
                    val result = res.appDetails
                    val packageName = result.packageName
                    val title = result.name
                    val seller = result.developerName
                    // A null or blank icon url, or one already starting with http, passes through
                    // unchanged.
                    var iconImageUrl = result.iconUrl
                    // relative icon paths are completed with the image host
                    if (!iconImageUrl.isNullOrBlank() && !iconImageUrl.startsWith("http")) {
                        iconImageUrl = "https://lh3.googleusercontent.com/$iconImageUrl"
                    }
                    val watchCountEstimate = result.watchCount.toInt()
                    val currencyCode = result.currency
                    var prices = result.prices
                    // Produces one AppPrice per server price in the same order, with the list
                    // sized up front; two server entries give a two-element history.
                    val priceHistory = prices.mapTo(ArrayList(prices.count())) {
                        AppDetails.AppPrice(it.timestamp.toLong(), it.price.toDouble())
                    }
                    // The current and previous prices are converted to Double in the same way as
                    // the history entries.
                    val price = result.price.toDouble()
                    val prevPrice = result.prevPrice.toDouble()
                    val appDetails = AppDetails(
                        packageName,
                        title,
                        seller,
                        iconImageUrl,
                        watchCountEstimate,
                        currencyCode,
                        priceHistory,
                        price,
                        prevPrice
                    )
                    // A missing watchedByClient counts as false.
                    val clientWatches = res.watchedByClient == true
                    val serverTime = res.serverTimestamp.toLong()
                    GetAppDetailsResult(appDetails, clientWatches, serverTime)
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
            1 -> {
                val res = t as ChartsResponse
                if (res.success == true) {
                    // charts48h feeds the value named day; the three lists are passed in day,
                    // month, year order.
                    val day = AppMapper.mapApps(res.charts48h)
                    val month = AppMapper.mapApps(res.charts30d)
                    val year = AppMapper.mapApps(res.charts1y)
                    GetWatchListChartsResult(day, month, year)
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
            else -> {
                // A null isPremiumUser reports a non-premium user.
                val res = t as PremiumStatusResponse
                if (res.success == true) {
                    PremiumStatus(res.isPremiumUser == true)
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
        }
    }

}
