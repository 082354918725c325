package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import net.torlatra.appsales.R

/**
 * Sign-in action of the sign-in dialog (kind 4): starts Google sign-in for an ID token; the result
 * reaches AuthCallbacks through signInLauncher.
 */
class ActivityAction(private val activity: BaseAppActivity2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.config_google_server_client_id))
            .requestEmail()
            .build()
        activity.signInLauncher.launch(GoogleSignIn.getClient(activity, options).signInIntent)
    }
}
