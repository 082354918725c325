package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Sign-out action of the sign-out dialog (kind 2): the Google account is signed out and the login
 * name cleared.
 */
class DialogAction(private val activity: BaseAppActivity2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        activity.viewModel.repository.setLoginName(null)
        activity.firebaseAnalytics.logEvent("logout", null)
    }
}
