/*
 * Emits the raw watch-list lookup response for one package, failing before any request is made
 * when the session token is null.
 */
package app.repo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

class AppDetailSubscriber (
    private val token: String?,
    private val holder: ApiClientHolder,
    private val packageName: String

) : SingleOnSubscribe<Any?> {

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val token = token

        if (token == null) {
            throw AppSalesClientException()
        }

        // Runs synchronously on whichever thread subscribes. An exception from execute() becomes
        // onError through Single.create.
        val result = holder.client.GetAppFromWatchlistRequest(token, packageName).execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(result)
        }
    }
}
