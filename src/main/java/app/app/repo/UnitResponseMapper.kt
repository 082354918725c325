/*
 * Checks watch-list server responses inside an RxJava map step. Orders 0 and 1 accept a
 * StatusResponse and yield Unit on success, since RxJava cannot emit null. Any other order reads
 * an AppCountResponse and yields WatchListResult with the app count and limit as Ints. A false
 * success flag throws AppSalesApiClientException with the error code.
 */
package app.repo

import api.results.WatchListResult
import jalnobex.json.AppCountResponse
import jalnobex.json.StatusResponse
import io.reactivex.functions.Function
import net.torlatra.appsales.data.exception.AppSalesApiClientException

internal class UnitResponseMapper(private val order: Int) :
    Function<Any, Any> {

    override fun apply(
        t: Any
    ): Any {
        return when (order) {
            0 -> {
                val res = t as StatusResponse
                if (res.success) {
                    Unit
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
            1 -> {
                val res = t as StatusResponse
                if (res.success) {
                    Unit
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
            else -> {
                val res = t as AppCountResponse
                if (res.success) {
                    WatchListResult(res.appCount.toInt(), res.limit.toInt())
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
        }
    }

}
