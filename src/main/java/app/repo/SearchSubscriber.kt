/*
 * Emits the raw name-search response for a query, failing with AppSalesClientException before any
 * request is made when the session token is null.
 */
package app.repo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.torlatra.appsales.data.exception.AppSalesClientException

class SearchSubscriber(
    private val token: String?,
    private val holder: ApiClientHolder,
    private val query: String,
    private val limit: Int
) : SingleOnSubscribe<Any?> {

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val token = token
        if (token == null) {
            throw AppSalesClientException()
        }
        // execute() blocks the subscribing thread, and anything it throws reaches the subscriber
        // as onError through Single.create.
        val result = holder.client.FindAppsByNameRequest(token, query, limit).execute()
        if (!emitter.isDisposed) {
            emitter.onSuccess(result)
        }
    }
}
