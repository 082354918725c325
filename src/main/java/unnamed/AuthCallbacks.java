package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import net.torlatra.appsales.R;

/**
 * Callbacks for one activity: consent-update failures, the sign-in activity result and window
 * insets.
 */
public final class AuthCallbacks implements OnApplyWindowInsetsListener, ActivityResultCallback,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final BaseAppActivity2 owner;

    public AuthCallbacks(BaseAppActivity2 baseAppActivity2) {
        this.owner = baseAppActivity2;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        // Logs the described error with its detail field; nothing is retried here.
        AnalyticsLogger.logAppError(this.owner.getFirebaseAnalytics(), "requestConsentInfoUpdate", FormErrors.describe(formError) + ": " + formError.b);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Task<GoogleSignInAccount> task;
        ActivityResult result = (ActivityResult) obj;
        Intent data = result.getData();
        Logger logger = zbm.a;
        GoogleSignInResult googleSignInResult;
        // No result intent counts as a failed sign-in with Status.z.
        if (data == null) {
            googleSignInResult = new GoogleSignInResult(null, Status.z);
        } else {
            Status signInStatus = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            // Without an account it fails, using the returned status or Status.z when that is
            // missing. With an account it always succeeds with Status.x.
            if (signInAccount == null) {
                googleSignInResult = new GoogleSignInResult(null, signInStatus != null ? signInStatus : Status.z);
            } else {
                googleSignInResult = new GoogleSignInResult(signInAccount, Status.x);
            }
        }
        Status status = googleSignInResult.b;
        // Only a successful status with an account gives a completed task; otherwise the task
        // fails with an exception built from the status.
        if (status.o0() && googleSignInResult.c != null) {
            task = Tasks.e(googleSignInResult.c);
        } else {
            task = Tasks.d(ApiExceptionUtil.a(status));
        }
        BaseAppActivity2 baseAppActivity2 = this.owner;
        if (task.o() && task.k() != null) {
            GoogleSignInAccount googleSignInAccount = task.k();
            String str = googleSignInAccount.x;
            // Display name falls back from x to w when x is null or empty, then to the literal
            // "Google User".
            if (str == null || str.length() == 0) {
                str = googleSignInAccount.w;
            }
            String str2 = "Google User";
            if (str != null && str.length() != 0) {
                str2 = str;
            }
            String idToken = googleSignInAccount.v;
            // With no ID token nothing further happens: no loading flag, no request, no toast.
            if (idToken != null) {
                AppListViewModel viewModel = baseAppActivity2.getViewModel();
                // Set before subscribing; the success and error actions both receive the view
                // model and the trace.
                viewModel.isLoading.setValue(Boolean.TRUE);
                FirebasePerformance.a();
                Trace trace = Trace.b("auth_google_user");
                trace.start();
                AppRepository repository = viewModel.repository;
                SearchFilter searchFilter = repository.getSearchFilter();
                String searchSessionId = repository.getCsid();
                CallableSingle callableSingle = new CallableSingle(new SignInCallable(searchSessionId, searchFilter, idToken, 3), 2);
                FunctionAdapter functionAdapter = new FunctionAdapter(new IndexedFunction(8), 12);
                TransformedSingle transformedSingle = new TransformedSingle(callableSingle, functionAdapter, 1);
                ActionFunction saveUserFunction = new ActionFunction(new RepositoryAction(repository, 17, str2), 5);
                // The sign-in call and saving the user under the display name run on the IO
                // scheduler.
                SingleTask signInTask = new ChainedSingle(transformedSingle, saveUserFunction, 2).subscribeOn(WorkSchedulers.IO);
                // Results are delivered back on the main thread.
                ObserveScheduler mainScheduler = MainSchedulers.mainThread();
                SignInSuccessAction successAction = new SignInSuccessAction(viewModel, str2, trace);
                ConsumerAdapter onSuccess = new ConsumerAdapter(successAction, 8);
                SignInErrorAction errorAction = new SignInErrorAction(viewModel, trace, 0);
                ConsumerAdapter onError = new ConsumerAdapter(errorAction, 9);
                SingleCallbacks callbacks = new SingleCallbacks(2, onSuccess, onError);
                try {
                    // A NullPointerException passes through unchanged; any other throwable from
                    // subscribing is wrapped with the message "subscribeActual failed".
                    signInTask.subscribe(new SchedulingObserver(callbacks, mainScheduler));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ErrorUtils.wrap(e, "subscribeActual failed", e);
                }
                viewModel.disposables.add(callbacks);
            }
        } else {
            // Failure path shows a short toast and logs the task's error message, or null when it
            // has none.
            String string = baseAppActivity2.getString(R.string.toast_sign_in_failed);
            Toast.makeText(baseAppActivity2, string, 0).show();
            FirebaseAnalytics analytics = baseAppActivity2.getFirebaseAnalytics();
            Throwable error = task.j();
            AnalyticsLogger.logAppError(analytics, "handleSignInResult", error != null ? error.getMessage() : null);
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // Bottom insets of the system bars and the tappable element set the scroll range; left and
        // right system-bar insets offset the toolbar.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets insets2 = windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement());
        BaseAppActivity2 baseAppActivity2 = this.owner;
        baseAppActivity2.setScrollRange(insets.bottom, insets2.bottom);
        baseAppActivity2.setToolbarOffset(insets.left, insets.right);
        // Returned unconsumed so child views still receive them.
        return windowInsets;
    }
}
