package unnamed

import app.consent.BaseViewModel
import com.google.firebase.perf.metrics.Trace
import io.reactivex.functions.Consumer
import net.torlatra.appsales.R

/**
 * Error path of the Google sign-in call (kind 0): ends loading, shows the error and closes the
 * trace as failed.
 */
class SignInErrorAction(private val viewModel: BaseViewModel, private val trace: Trace, private val kind: Int) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        viewModel.loading.value = false
        viewModel.showError(R.string.toast_sign_in_failed, error)
        AnalyticsLogger.logAppError(viewModel.analytics, "authGoogleUser", error.message)
        trace.putAttribute("success", false.toString())
        trace.stop()
    }
}
