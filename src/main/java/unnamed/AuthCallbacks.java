/*
 * Serves as three callbacks for one activity: it logs consent update failures, handles the Google
 * sign-in result and applies window insets to the layout. On a successful sign-in with an ID token
 * it flags loading on the view model, starts a performance trace and runs the repository sign-in
 * off the main thread. Success and failure handlers both receive that trace, and the subscription
 * is kept in the view model's disposables. A failed sign-in shows a toast and logs the task's
 * error message.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.consent.BaseViewModel;
import app.repo.LoginResultConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.torlatra.appsales.R;

public final class AuthCallbacks implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult>,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final BaseAppActivity2 owner;

    public AuthCallbacks(BaseAppActivity2 baseAppActivity2) {
        this.owner = baseAppActivity2;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        // The error code and message are joined as "code: message" into one string under the
        // requestConsentInfoUpdate key.
        AnalyticsLogger.logAppError(this.owner.getFirebaseAnalytics(), "requestConsentInfoUpdate", formError.getErrorCode() + ": " + formError.getMessage());
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(ActivityResult result) {
        // A missing result intent or account gives a failed task.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
        BaseAppActivity2 baseAppActivity2 = this.owner;
        // Success needs both a successful task and a non-null account; anything else takes the
        // failure branch.
        if (task.isSuccessful() && task.getResult() != null) {
            GoogleSignInAccount googleSignInAccount = task.getResult();
            String str = googleSignInAccount.getDisplayName();
            // Display name falls back to the given name when it is null or empty, then to the literal
            // "Google User".
            if (str == null || str.length() == 0) {
                str = googleSignInAccount.getGivenName();
            }
            String str2 = "Google User";
            if (str != null && str.length() != 0) {
                str2 = str;
            }
            String idToken = googleSignInAccount.getIdToken();
            // Without an ID token nothing happens: no request, no toast and no log entry.
            if (idToken != null) {
                BaseViewModel viewModel = baseAppActivity2.getViewModel();
                // Loading is set before the request starts; the consumers passed to subscribe
                // receive the view model, so clearing it is left to them.
                viewModel.getLoading().setValue(Boolean.TRUE);
                Trace trace = FirebasePerformance.getInstance().newTrace("auth_google_user");
                trace.start();
                // The sign-in call and saving the user under the display name run on the IO
                // scheduler; results are delivered back on the main thread.
                Disposable callbacks = viewModel.getRepository().authGoogleUser(idToken, str2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoginResultConsumer(viewModel, str2, trace), new SignInErrorAction(viewModel, trace, 0));
                // Keeping the subscription in the view model's disposables lets it be disposed
                // together with the others it holds.
                viewModel.getDisposables().add(callbacks);
            }
        } else {
            String string = baseAppActivity2.getString(R.string.toast_sign_in_failed);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(baseAppActivity2, string, 0).show();
            FirebaseAnalytics analytics = baseAppActivity2.getFirebaseAnalytics();
            Exception error = task.getException();
            // A failed task without an exception logs a null message.
            AnalyticsLogger.logAppError(analytics, "handleSignInResult", error != null ? error.getMessage() : null);
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets insets2 = windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement());
        BaseAppActivity2 baseAppActivity2 = this.owner;
        // The bottom system bar inset and the bottom tappable element inset both go to the scroll
        // range, while left and right system bar insets offset the toolbar.
        baseAppActivity2.setScrollRange(insets.bottom, insets2.bottom);
        baseAppActivity2.setToolbarOffset(insets.left, insets.right);
        // Insets are returned unchanged, so views further down still receive them.
        return windowInsets;
    }
}
