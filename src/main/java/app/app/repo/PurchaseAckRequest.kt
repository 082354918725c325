/*
 * Sends a store purchase's token, sku and order id through AckPurchaseRequest for the session
 * identified by token and emits the StatusResponse. A null token ends the Single with
 * AppSalesClientException via onError, and the result comes from build() rather than execute().
 */
package app.repo

import jalnobex.json.StatusResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

internal class PurchaseAckRequest(
    private val token: String?,
    private val service: ApiClientHolder,
    private val purchaseToken: String,
    private val sku: String,
    private val orderId: String
) : SingleOnSubscribe<StatusResponse> {
    override fun subscribe(emitter: SingleEmitter<StatusResponse>) {
        if (token == null) {
            throw AppSalesClientException()
        }
        val client = service.client
        val json = client.AckPurchaseRequest(
            token,
            purchaseToken,
            sku,
            orderId
        )
            .build()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
