/*
 * Checks session-related server responses inside an RxJava map step. Orders 0 and 1 both accept a
 * StatusResponse and yield Unit, so a success still emits a non-null value. Any other order reads
 * a SessionResponse and yields RegisterClientResult with its session id. A false success flag
 * throws AppSalesApiClientException with the error code.
 */
package app.repo

import api.results.RegisterClientResult
import jalnobex.json.SessionResponse
import jalnobex.json.StatusResponse
import io.reactivex.functions.Function
import net.torlatra.appsales.data.exception.AppSalesApiClientException

internal class SessionResponseMapper(private val order: Int) :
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
                val res = t as SessionResponse
                if (res.success) {
                    RegisterClientResult(res.sessionId)
                } else {
                    throw AppSalesApiClientException(res.errorCode.toInt())
                }
            }
        }
    }

}
