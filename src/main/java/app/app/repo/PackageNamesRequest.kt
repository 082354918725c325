/*
 * Runs AddAppsToWatchListRequest with the given package names for the session identified by token
 * and emits the AppCountResponse. A null token fails the Single through onError before any request
 * is made.
 */
package app.repo

import jalnobex.json.AppCountResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

internal class PackageNamesRequest(
    private val token: String?,
    private val service: ApiClientHolder,
    private val packageNames: ArrayList<String>
) : SingleOnSubscribe<AppCountResponse> {
    override fun subscribe(emitter: SingleEmitter<AppCountResponse>) {
        if (token == null) {
            throw AppSalesClientException()
        }
        val client = service.client
        val json = client.AddAppsToWatchListRequest(
            token,
            packageNames
        )
            .execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(json)
        }
    }

}
