/*
 * Runs SubscribePackageRequest for one package and country on behalf of the session identified by
 * token. A null token fails the Single through onError. Otherwise the value returned by build() is
 * emitted, as long as the subscriber has not disposed.
 */
package app.repo

import jalnobex.json.StatusResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

internal class PackageSubscription(
    private val token: String?,
    private val packageName: String,
    private val countryId: String,
    private val service: ApiClientHolder
) : SingleOnSubscribe<StatusResponse> {
    override fun subscribe(emitter: SingleEmitter<StatusResponse>) {
        if (token == null) {
            throw AppSalesClientException()
        }
        val client = service.client
        val json = client.SubscribePackageRequest(
            token,
            packageName,
            countryId
        )
            .build()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
