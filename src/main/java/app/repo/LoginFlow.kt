/*
 * Two request classes implementing s_2 each run one generated client request synchronously and
 * pass its raw response to the emitter. SignInSubscriber executes NewUserRequest with the ID
 * token, and AppCountSubscriber executes AppCountRequest for one package. Both throw
 * AppSalesClientException when label is null, before any request is sent.
 */
package app.repo

import api.results.SignInResult
import app.consent.BaseViewModel
import com.google.firebase.perf.metrics.Trace
import k3.q_2
import k3.s_2
import n3.c_2
import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesClientException
import util.TraceUtils
import w3.a_2

class SignInSubscriber(
    private val holder: ApiClientHolder,
    private val label: String?,
    private val idToken: String
) : s_2<Any> {
    override fun subscribe(emitter: q_2<Any>) {
        if (label == null) {
            throw AppSalesClientException()
        }
        val result = holder.client.NewUserRequest(label, idToken).execute()
        // Only deliver the result while the subscriber is still attached
        val createEmitter = emitter as a_2.a_3<Any>
        if (!createEmitter.a()) {
            createEmitter.b(result)
        }
    }
}

class AppCountSubscriber(
    private val holder: ApiClientHolder,
    private val packageName: String,
    private val label: String?
) : s_2<Any> {
    override fun subscribe(emitter: q_2<Any>) {
        if (label == null) {
            throw AppSalesClientException()
        }
        val result = holder.client.AppCountRequest(label, packageName).execute()
        // The emitter is cast to a_2.a_3 so its a and b members can be called. An emitter of
        // another type fails the cast with ClassCastException.
        val createEmitter = emitter as a_2.a_3<Any>
        if (!createEmitter.a()) {
            createEmitter.b(result)
        }
    }
}
