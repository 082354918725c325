package app.repo

import k3.q_2
import k3.s_2
import net.torlatra.appsales.data.exception.AppSalesClientException
import w3.a_2

class SearchSubscriber(
    private val token: String?,
    private val holder: ApiClientHolder,
    private val query: String,
    private val limit: Int
): s_2<Any?> {

    override fun subscribe(emitter: q_2<Any?>) {
        // The local copy lets the null check smart-cast the token. A null token throws before any
        // search request.
        val token = token
        if (token == null) {
            throw AppSalesClientException()
        }
        val result = holder.client.SearchRequest(token, query, limit).execute()
        val createEmitter = emitter as a_2.a_3<Any?>
        if (!createEmitter.a()) {
            createEmitter.b(result)
        }
    }
}
