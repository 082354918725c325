/*
 * Handles the result of a sign-in on the view model: it ends the loading state, posts a welcome
 * message, records the login in analytics and closes the performance trace that timed the sign-in.
 */
package app.repo

import api.results.SignInResult
import app.consent.BaseViewModel
import com.google.firebase.perf.metrics.Trace
import io.reactivex.functions.Consumer
import net.torlatra.appsales.R

class LoginResultConsumer(
    private val viewModel: BaseViewModel,
    private val loginDisplayName: String,
    private val trace: Trace
) : Consumer<Any> {
    override fun accept(resultAny: Any) {
        // Throws ClassCastException if anything other than a SignInResult is delivered.
        val result = resultAny as SignInResult
        val viewModel: BaseViewModel = this.viewModel
        val loginDisplayName: String = this.loginDisplayName
        var trace: Trace = this.trace
        // Loading is switched off whether or not the user is new.
        viewModel.loading.setValue(false)
        // New and returning users get different toasts, both formatted with the display name.
        val message = if (result.isNewUser) {
            viewModel.getString(R.string.toast_signed_in_personalized, loginDisplayName)
        } else {
            viewModel.getString(R.string.toast_signed_in_personalized_existing, loginDisplayName)
        }
        viewModel.statusMessage.setValue(message)
        viewModel.analytics.logEvent("login_success", null)
        // true.toString() gives the string "true", because user properties take strings.
        viewModel.analytics.setUserProperty("logged_in", true.toString())
        // The attribute is put while the trace is still running, and stop() comes last to end it.
        trace.putAttribute("success", true.toString())
        trace.stop()
    }
}
