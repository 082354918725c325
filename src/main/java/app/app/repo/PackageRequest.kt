/*
 * Loads details for one package in one country and emits the AppDetailsResponse. Unlike the other
 * requests, a null token is not rejected here; it is passed to setClientSessionId as is.
 */
package app.repo

import jalnobex.json.AppDetailsResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class PackageRequest(
    private val packageName: String,
    private val countryId: String,
    private val token: String?,
    private val service: ApiClientHolder
) : SingleOnSubscribe<AppDetailsResponse> {

    override fun subscribe(emitter: SingleEmitter<AppDetailsResponse>) {
        val client = service.client
        val json = client.GetAppDetailsRequest(packageName, countryId)
            .apply { setClientSessionId(token) }
            .execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
