/*
 * Provides the shared behavior of the app's activities on top of views and a view model that each
 * subclass supplies. requestConsent picks a consent path from remote config and starts ads through
 * the application, and observeViewModel routes the view model's LiveData into this activity.
 * Dialogs, the app details sheet and snackbars are shown from here, and most of these actions also
 * log an analytics event, so the subclass must assign firebaseAnalytics and firebaseRemoteConfig
 * before calling them.
 */
package unnamed

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.navigation.ActivityNavigator
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.SignInButton
import app.consent.BaseViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.ConsentProviderType
import net.torlatra.appsales.ui.main.MainActivity

abstract class BaseAppActivity2 : AppCompatActivity() {
    /**
     * Last dialog from showProgressDialog, kept so the next call can dismiss it; it stays null
     * until the first successful call.
     */
    var progressDialog: AlertDialog? = null

    /**
     * Registered as a property initializer, so registration happens during construction and so
     * before the activity starts, as the Activity Result API requires; AuthCallbacks(this)
     * receives the result.
     */
    val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AuthCallbacks(this)
    )

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    abstract val viewModel: BaseViewModel

    abstract fun setToolbarOffset(offsetX: Int, offsetY: Int)
    abstract fun setScrollRange(min: Int, max: Int)

    abstract fun getCoordinatorLayout(): CoordinatorLayout

    abstract fun getAnchorView(): View?

    abstract fun getAppBarLayout(): AppBarLayout

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the pop animations of the navigation destination apply to
        // this activity's closing transition.
        ActivityNavigator.applyPopAnimationsToPendingTransition(this)
    }

    fun setAppBarExpanded(expanded: Boolean) {
        getAppBarLayout().setExpanded(expanded, true)
    }

    fun requestConsent() {
        // Only the USER_MESSAGING_PLATFORM and NONE branches reach initAds.
        when (AppSalesRemoteConfig.getConsentProviderType(firebaseRemoteConfig)) {
            ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                val consentInformation = UserMessagingPlatform.getConsentInformation(this)
                val params = ConsentRequestParameters.Builder().build()
                val activity = this as MainActivity

                // The last two arguments are the success and failure listeners; the update
                // finishes asynchronously, so the canRequestAds check below runs before either
                // listener is called.
                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    ConsentInfoUpdateListener(0, activity, consentInformation),
                    AuthCallbacks(activity)
                )
                // When canRequestAds() already returns true, ads are initialized at once
                // instead of waiting for the listener.
                if (consentInformation.canRequestAds()) {
                    (application as AppSalesApplication).initAds()
                }
            }
            ConsentProviderType.NONE -> {
                (application as AppSalesApplication).initAds()
            }
            // The GDPR dialog belongs to the other version's base activity; this one shows none.
            ConsentProviderType.GDPR_DIALOG -> {}
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData stops delivering when it is
     * destroyed; each call adds another set of observers, so call it once.
     */
    fun observeViewModel() {
        viewModel.statusMessage.observe(this, ActivityObserver(this, 0))
        viewModel.loading.observe(this, ActivityObserver(this, 1))
        viewModel.openUrlInBrowser.observe(this, ActivityObserver(this, 2))
        viewModel.toastMessage.observe(this) { android.widget.Toast.makeText(this, it, android.widget.Toast.LENGTH_SHORT).show() }
    }

    fun showAppDetails(
        packageName: String,
        source: String?,
        resultKey: String?
    ) {
        val appDetailBottomSheetFragment = BottomSheetAppDetailFragment()
        // source and resultKey may be null and go into the arguments as null.
        appDetailBottomSheetFragment.arguments =
            bundleOf(
                "packagename" to packageName,
                "source" to source,
                "resultkey" to resultKey
            )
        appDetailBottomSheetFragment.show(supportFragmentManager, "AppDetailBottomSheetM3")
        // Starts from an empty Bundle; resultKey goes to the sheet only and is not logged.
        val params = ParametersBuilder().bundle
        params.putString("packagename", packageName)
        params.putString("source", source)
        firebaseAnalytics.logEvent("app_view_details", params)
    }

    fun showSnackbar(msg: String) {
        val snackbar = Snackbar.make(getCoordinatorLayout(), msg, Snackbar.LENGTH_LONG)
        snackbar.setAnchorView(getAnchorView())
        val snackBarLayout = snackbar.view.layoutParams
        val snackBarParams = snackBarLayout as CoordinatorLayout.LayoutParams
        // Marking the bottom edge as inset lets CoordinatorLayout children that dodge that edge
        // move up while the snackbar shows; the cast above relies on the snackbar sitting in the
        // CoordinatorLayout from getCoordinatorLayout.
        snackBarParams.insetEdge = Gravity.BOTTOM
        snackbar.show()
    }

    fun showSignInDialog() {
        // An unset login value (null) counts as logged out and leads to the sign-in dialog.
        val loggedIn = viewModel.repository.loginState.value as Boolean?
        if (loggedIn ?: false) {
            // user is logged in
            val signOutAction = DialogAction(this, 2)
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.sign_out)
                .setMessage(R.string.dialog_sign_out_text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.dialog_sign_out_positive) { _, _ -> signOutAction() }
                .create()
                .show()

            firebaseAnalytics.logEvent("login_dialog_displayed", null)
        } else {
            val signInAction = ActivityAction(this, 4)
            // Inflated without a parent because the dialog supplies its own container; the root
            // must be a LinearLayout for the cast in setView.
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_in, null, false)
            val signInButton = ViewBindings.findChildViewById<SignInButton>(dialogView, R.id.bt_sign_in)
            // Without bt_sign_in the failure is reported through ViewBindingErrors.fail and no
            // dialog is shown.
            if (signInButton == null) {
                ViewBindingErrors.fail("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_sign_in))
                return
            }

            val loginDialog = MaterialAlertDialogBuilder(this)
                .setTitle(R.string.dialog_sign_in_title)
                .setView(dialogView as LinearLayout)
                .setNegativeButton(android.R.string.cancel, null)
                .create()

            // The listener is set after create so it can hold loginDialog together with
            // signInAction.
            signInButton.setOnClickListener(DialogButtonListener(0, signInAction, loginDialog))

            loginDialog.show()

            firebaseAnalytics.logEvent("login_dialog_displayed", null)
        }
    }

    fun openApp(packageName: String, source: String?) {
        AppLinks.openApp(this, packageName, source)
        val params = ParametersBuilder().bundle
        params.putString("packagename", packageName)
        params.putString("source", source)
        firebaseAnalytics.logEvent("app_click", params)
    }

    companion object {
        @JvmStatic
        fun showProgressDialog(activity: BaseAppActivity2) {
            // Dismissing a dialog that is still showing keeps at most one dialog from this method
            // on screen.
            if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                activity.progressDialog!!.dismiss()
            }
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null, false)
            val progressText = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_progress_text)
            if (progressText != null) {
                progressText.setText(R.string.loading_in_progress)

                // Not cancelable, so back presses and outside taps leave it open; it can only be
                // closed in code, such as through progressDialog.
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setView(dialogView as LinearLayout)
                    .setCancelable(false)
                    .create()

                dialog.show()
                activity.progressDialog = dialog
                return
            }
            // Reached only when tv_progress_text is missing; progressDialog then still points at
            // the earlier dialog, if any.
            ViewBindingErrors.fail("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_progress_text))
        }
    }
}
