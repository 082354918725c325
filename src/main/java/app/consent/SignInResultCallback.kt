/*
 * Finishes a Google sign-in started through the Activity Result API. A successful account gives a
 * display name, which is sent to the view model with its token. A failure shows a toast and logs
 * the exception message.
 */
package app.consent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import app.util.AnalyticsUtils
import net.torlatra.appsales.R

class SignInResultCallback(private val activity: BaseActivity) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val resultIntentData = result.data

        val signedInAccountFromIntent: Task<GoogleSignInAccount> =
            GoogleSignIn.getSignedInAccountFromIntent(resultIntentData)

        if (signedInAccountFromIntent.isSuccessful && signedInAccountFromIntent.result != null) {
            val account: GoogleSignInAccount = signedInAccountFromIntent.result
            var userName = account.u
            // The name falls back from u to t and then to the fixed label Google User, so userName
            // is never empty.
            if (userName.isNullOrEmpty()) userName = account.t
            if (userName.isNullOrEmpty()) userName = "Google User"

            val idToken = account.s
            // A null token ends the flow here silently, with neither a login call nor a failure
            // toast.
            if (idToken != null) {
                val viewModel = activity.viewModel
                viewModel.sendGoogleLoginData(idToken, userName)
            }
        } else {
            activity.showToast(R.string.toast_sign_in_failed)
            AnalyticsUtils.logAppError(activity.analytics, "handleSignInResult", signedInAccountFromIntent.exception?.message)
        }
    }
}
