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

/**
 * Runs the new-user request for the label and ID token. A null label throws before any request is
 * made.
 */
class SignInSubscriber(
    private val holder: ApiClientHolder,
    private val label: String?,
    private val idToken: String
) : s_2<Any> {
    override fun subscribe(emitter: q_2<Any>) {
        if (label == null) {
            throw AppSalesClientException()
        }
        // The request finishes before delivery, so an exception it throws leaves subscribe without
        // delivering anything.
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
        // The label comes before the package name here, unlike the constructor order.
        val result = holder.client.AppCountRequest(label, packageName).execute()
        val createEmitter = emitter as a_2.a_3<Any>
        if (!createEmitter.a()) {
            createEmitter.b(result)
        }
    }
}

class LoginResultConsumer(
    private val viewModel: BaseViewModel,
    private val loginDisplayName: String,
    private val trace: Trace
) : c_2<Any> {
    override fun accept(resultAny: Any) {
        // Throws ClassCastException if anything other than a SignInResult is delivered.
        val result = resultAny as SignInResult
        val viewModel: BaseViewModel = this.viewModel
        val loginDisplayName: String = this.loginDisplayName
        var trace: Trace = this.trace
        viewModel.loading.setValue(false)
        // New and returning users get different toasts, both formatted with the display name.
        val message = if (result.isNewUser) {
            viewModel.resolveString(R.string.toast_signed_in_personalized, loginDisplayName)
        } else {
            viewModel.resolveString(R.string.toast_signed_in_personalized_existing, loginDisplayName)
        }
        viewModel.statusMessage.setValue(message)
        viewModel.analytics?.a(null, "login_success")
        viewModel.analytics?.let { it.a.f(null, "logged_in", true.toString(), false) }
        TraceUtils.setEnabled(trace, true)
    }
}
