package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.R
import net.torlatra.appsales.data.exception.AppSalesApiClientException

/**
 * Sign-out action of the sign-out dialog (kind 2): the backend drops the Google login of the
 * client session (disableGoogleAuth), then the Google account is signed out and the login name
 * cleared.
 */
class DialogAction(private val activity: BaseAppActivity2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val repository = viewModel.repository
        val client = repository.endpointApi.client
        // Loading shows while the request runs; both outcomes clear it.
        viewModel.loading.value = true
        viewModel.disposables.add(
            Single.fromCallable { client.DisableGoogleAuthRequest(repository.csid).execute() }
                .map { if (it.success != true) throw AppSalesApiClientException(it.errorCode ?: -1) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                    repository.setLoginName(null)
                    viewModel.loading.value = false
                    activity.firebaseAnalytics.logEvent("logout", null)
                }, { error ->
                    viewModel.showError(R.string.error_code_unknown, error)
                    viewModel.loading.value = false
                    AnalyticsLogger.logAppError(activity.firebaseAnalytics, "disableGoogleAuth", error.message)
                })
        )
    }
}
