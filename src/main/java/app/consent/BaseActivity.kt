/*
 * Gives screens a shared base that picks a consent path from remote config, builds and shows a
 * GDPR consent dialog, and reacts to the resulting consent state by turning analytics on or off in
 * the view model and passing consent values to firebaseAnalytics. showConsentFlow is the entry
 * point: depending on the provider type it starts the User Messaging Platform update, initialises
 * ads and then shows the GDPR dialog, or only initialises ads. showGdprDialog stores its config in
 * gdprForm, and onConsentDataReady later reads that field to attach loaded items and to show the
 * dialog fragment. Subclasses supply the content view, app bar, coordinator layout, view model and
 * snackbar dismissal. The remaining methods handle system bars, app detail sheets, the sign-in and
 * sign-out dialogs, and click logging.
 */
package app.consent

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.arch.core.executor.NavigationBarHelper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.EdgeToEdgeHelper
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.navigation.ActivityNavigator

import com.google.android.gms.internal.consent_sdk.zzc
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.crashlytics.ConsentFormFailCallback
import com.google.firebase.perf.config.FragmentAttachListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Arrays
import java.util.concurrent.TimeUnit

import app.handlers.AppDetailBottomSheet
import app.ui.adapters.DrawerUtils
import app.ui.menu.ConsentFormTask
import app.ui.menu.ConsentPayload
import customview.DialogViews
import dialogs.MaterialDialog
import gdpr.ConfigHandle
import gdpr.ConsentPartner
import gdpr.ConsentSelection
import gdpr.ConsentState
import gdpr.GdprConfig
import gdpr.GdprConsentManager
import gdpr.GdprDialogFragment
import store.ItemTextFormatter

import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.ConsentProviderType

/**
 * Implements GdprConsentManager.Listener so the GDPR flow can call back into onConsentStateChanged
 * and onConsentDataReady, and AppDetailBottomSheet.Callbacks so the detail sheet can report to
 * this activity.
 */
abstract class BaseActivity : AppCompatActivity(), GdprConsentManager.Listener, AppDetailBottomSheet.Callbacks {

    /**
     * Every logging call in this class reads this field, so it must be assigned before
     * showAppDetails, logAppClick, toggleLoginDialog or onConsentStateChanged run, or the lateinit
     * access throws.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
        internal set

    /**
     * This class never assigns it, but showConsentFlow reads it, so it must be set before that
     * call.
     */
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
        internal set

    /**
     * Cached by showProgress so that repeated calls reuse one dialog instead of building a new one
     * each time.
     */
    var progressDialog: MaterialDialog? = null

    /**
     * Set only when showGdprDialog gets past its seven-day check, and read later by
     * onConsentDataReady, which may therefore see null.
     */
    var gdprForm: GdprConfig? = null

    /**
     * Holds the last state applied by setAppBarElevated so that repeated calls with the same value
     * do nothing.
     */
    var elevated = false
    /**
     * Passed unchanged to every AppDetailBottomSheet this activity opens.
     */
    var selectedIndex = -1

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity is started; results go to SignInResultCallback.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignInResultCallback(this))

    /**
     * Required by AppDetailBottomSheet.Callbacks; this base class ignores watch state changes.
     */
    override fun onWatchStateChanged(packageName: String, isWatched: Boolean) {
        // no-op
    }

    /**
     * lastConsentTimestamp is used only on the GDPR dialog path, where showGdprDialog compares it
     * against a seven-day window.
     */
    fun showConsentFlow(lastConsentTimestamp: Long) {
        when (AppSalesRemoteConfig.getConsentProviderType(firebaseRemoteConfig)) {
            ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                val parameters = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
                val consentInfo = zzc.a(this).b()
                // ConsentCallback with type 0 receives this activity and consentInfo, which
                // matches the casts in its onConsentInfoUpdateSuccess.
                consentInfo.c(this, parameters, ConsentCallback(0, this, consentInfo),
                    ConsentFormFailCallback(4, this))
                // This check runs right after the update is started, without waiting for its
                // callbacks, which may initialise ads again through ConsentFormListener.
                if (consentInfo.a()) {
                    (application as AppSalesApplication).initAds()
                }
            }
            // Ads start before the dialog is shown, so on this path the dialog never holds back ad
            // loading.
            ConsentProviderType.GDPR_DIALOG -> {
                (application as AppSalesApplication).initAds()
                showGdprDialog(false, lastConsentTimestamp)
            }
            ConsentProviderType.NONE -> (application as AppSalesApplication).initAds()
        }
    }

    fun showGdprDialog(forceShow: Boolean, lastConsentTimestamp: Long) {
        // The seven-day wait applies only when forceShow is false and the timestamp is non-zero;
        // otherwise the dialog config is always built.
        if (!forceShow && lastConsentTimestamp != 0L) {
            val diffMillis = System.currentTimeMillis() - lastConsentTimestamp
            val diffDays = TimeUnit.MILLISECONDS.toDays(diffMillis)
            // Example: a timestamp from 3 days ago gives diffDays 3 and returns early, while 7 or
            // more continues. toDays truncates, so 6 days 23 hours counts as 6, and a timestamp in
            // the future gives a negative value and also returns.
            if (diffDays < 7) {
                return
            }
        }
        // create a new config to show the gdpr dialog
        gdprForm = GdprConfig(DrawerUtils.primaryHandle, DrawerUtils.tertiaryHandle, DrawerUtils.secondaryHandle).apply {
            privacyPolicyUrl = getString(R.string.config_privacy_policy_url).let {
                if (!it.startsWith("https://") && !it.startsWith("http://")) "http://$it" else it
            }
            hasAcceptOption = false
            forceReconsent = false
            // Arrays.copyOf pads with nulls when the default list holds fewer than four partners
            // and cuts off any beyond four.
            partners = Arrays.copyOf(ConsentPartner.DEFAULT_PARTNERS, 4) ?: arrayOf()
            debugMode = false
            isCancelable = true
            isClosable = true
            themeResId = R.style.GdprDialogTheme
            // The list is cleared before adding, so it ends up holding only the single configured
            // publisher id.
            publisherIds.clear()
            for (publisherId in arrayOf(getString(R.string.config_ads_publisher_id))) {
                publisherIds.add(publisherId)
            }
            requireConsent = false
        }

        val manager = GdprConsentManager.instance()
        val config = gdprForm!!
        // The manager must have been given a context beforehand; otherwise this throws instead of
        // showing any dialog.
        if (manager.context == null) {
            throw RuntimeException("You have not initialised GDPR. Plase call 'GDPR.getInstance().init(context)' once from anywhere, preferable from your application.")
        }
        val currentState = manager.getConsentState()
        val ordinal = currentState.consent.ordinal
        // ordinal 0 always needs a check, ordinal 1 only when neither option is set
        val checkNeeded = ordinal == 0 || (ordinal == 1 && !config.hasAcceptOption && !config.reaskWithoutConsent)
        String.format("consent check needed: %b, current consent: %s", checkNeeded, currentState.describe())
        if (checkNeeded) {
            // ConsentFormTask runs when there is a partner or publisher id to load. Otherwise an
            // empty, reset payload with dialog type 1 goes straight to onConsentDataReady.
            if (config.partners.size > 0 || config.publisherIds.size > 0) {
                manager.loadTask = ConsentFormTask(this, config)
                manager.loadTask.execute()
            } else {
                val payload = ConsentPayload()
                payload.reset()
                payload.dialogType = 1
                onConsentDataReady(payload)
            }
        } else {
            // No check is needed, so the stored state is reported at once without a warning.
            onConsentStateChanged(currentState, false)
        }
    }

    /**
     * Returns early below Android 10, so older versions keep their default system bars.
     */
    open fun setupSystemBars(rootView: View) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        val window = window
        when {
            // Android 10 uses the older system UI flags to lay the content out behind the
            // navigation bar, while Android 11 and later go through EdgeToEdgeHelper.
            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                @Suppress("DEPRECATION")
                rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> EdgeToEdgeHelper.enable(window)
        }

        val resources = resources
        @SuppressLint("DiscouragedApi")
        val resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        // A mode value of 2 gets a transparent bar. Any other value, or a missing resource, gets
        // the bottom navigation colour plus a divider colour.
        if (resourceId > 0 && resources.getInteger(resourceId) == 2) {
            window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        } else {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.bottom_navigation_background)
            NavigationBarHelper.setDividerColor(window, ContextCompat.getColor(this, R.color.navbar_divider))
        }

        ViewCompat.setOnApplyWindowInsetsListener(rootView, FragmentAttachListener(4, this))
    }

    abstract fun getContentView(): View

    abstract fun getAppBarLayout(): AppBarLayout

    abstract fun getCoordinatorLayout(): CoordinatorLayout?

    abstract fun updateLayoutMargins(leftInset: Int, rightInset: Int)

    abstract fun updateInsets(topInset: Int, bottomInset: Int)

    /**
     * observeViewModel, toggleLoginDialog and onConsentStateChanged all call this, so it must
     * return a usable view model whenever they run.
     */
    abstract fun getViewModel(): BaseViewModel

    /**
     * Each call registers new observer instances, so calling it twice would deliver each value
     * twice.
     */
    fun observeViewModel() {
        getViewModel().errorMessage.observe(this, DispatchObserver(0, this))
        getViewModel().statusMessage.observe(this, StateObserver(0, this))
        getViewModel().loading.observe(this, EventObserver(this, 0))
    }

    /**
     * The sheet is shown before anything is recorded; the bundle passed to firebaseAnalytics
     * carries packagename and source under app_view_details.
     */
    fun showAppDetails(packageName: String, source: String) {
        val sheet: Dialog = AppDetailBottomSheet(this, packageName, source, firebaseAnalytics, selectedIndex, this)
        sheet.setOwnerActivity(this)
        sheet.show()
        val analytics = firebaseAnalytics
        val builder = ParametersBuilder()
        builder.param("packagename", packageName)
        builder.param("source", source)
        analytics.a(builder.bundle, "app_view_details")
    }

    fun toggleLoginDialog() {
        // Only a value of exactly true shows the sign-out dialog; false or a null value shows the
        // sign-in dialog.
        if (this.getViewModel().repository.isLoggedIn.value == true) {
            val dialog = MaterialDialog(this)
            MaterialDialog.title(dialog, R.string.sign_out)
            MaterialDialog.message(dialog, R.string.dialog_sign_out_text)
            MaterialDialog.positiveButton(dialog, R.string.dialog_sign_out_positive, null, SignOutClickListener(this), 2)
            MaterialDialog.negativeButton(dialog, android.R.string.cancel)
            dialog.show()
            firebaseAnalytics.a(null, "login_dialog_displayed")
        } else {
            val dialog = MaterialDialog(this@BaseActivity)
            MaterialDialog.title(dialog, R.string.dialog_sign_in_title)
            DialogViews.customView(dialog, R.layout.dialog_sign_in, null, true, false, 58)
            MaterialDialog.negativeButton(dialog, android.R.string.cancel)
            DialogViews.getCustomView(dialog).findViewById<View>(R.id.bt_sign_in)
                .setOnClickListener(DialogClickListener(0, dialog, this))
            dialog.show()
            firebaseAnalytics.a(null, "login_dialog_displayed")
        }
    }

    /**
     * Opens the store for the package first, then passes a bundle with the same packagename and
     * source to firebaseAnalytics under app_click.
     */
    fun logAppClick(packageName: String, source: String) {
        ItemTextFormatter.openStore(this, packageName, source)
        val analytics = firebaseAnalytics
        val builder = ParametersBuilder()
        builder.param("packagename", packageName)
        builder.param("source", source)
        analytics.a(builder.bundle, "app_click")
    }

    fun setAppBarElevated(elevated: Boolean) {
        // An unchanged value returns early, so the animator is not rebuilt and the fade does not
        // restart.
        if (this.elevated == elevated) return

        this.elevated = elevated

        val elevation = when {
            elevated -> resources.getDimension(R.dimen.appbar_elevation)
            else -> 0f
        }

        val appBar: View = getAppBarLayout()
        appBar.stateListAnimator = StateListAnimator().apply {
            // An empty state set matches every view state, so the elevation animates to the target
            // value whatever state the app bar is in.
            addState(IntArray(0), ObjectAnimator.ofFloat(appBar, "elevation", elevation))
        }

        getContentView().animate()
            .alpha(if (elevated) 1f else 0f)
            .setDuration(50)
            .start()
    }

    /**
     * ClickHandler with type 0 calls onDismiss on an implementation of this interface.
     */
    interface ActionCallbacks {
        fun onConfirm()
        fun onDismiss()
    }

    override fun onConsentStateChanged(consentState: ConsentState, showWarning: Boolean) {

        // Analytics is turned off only when the selection is NON_PERSONAL_CONSENT_ONLY and status
        // is 2. For example, a personal selection with status 2, or any selection with status 1,
        // enables it.
        val usesPersonalizedAds = consentState.consent != ConsentSelection.NON_PERSONAL_CONSENT_ONLY || consentState.status != 2

        when {
            usesPersonalizedAds -> {
                getViewModel().setAnalyticsEnabled(true)
            }
            else -> {
                getViewModel().setAnalyticsEnabled(false)
            }
        }

        val isEeaOrUnknown = consentState.status == 2
        // The ad_consent_selection bundle is sent only when the caller asks for a warning and
        // status is 2.
        if (showWarning && isEeaOrUnknown) {
            val analytics = firebaseAnalytics
            val builder = ParametersBuilder()
            builder.param("selection", selectionName(consentState.consent))
            analytics.a(builder.bundle, "ad_consent_selection")
        }

        // Both values below are passed on every call, whether or not the bundle above was sent.
        firebaseAnalytics.a.f(null, "eea_or_unknown", isEeaOrUnknown.toString(), false)

        val analytics = firebaseAnalytics
        analytics.a.f(null, "ad_consent", selectionName(consentState.consent), false)
    }

    // maps the consent selection to its analytics value by ordinal
    private fun selectionName(selection: ConsentSelection): String = when (selection.ordinal) {
        // Ordinals 0 and 1, and any ordinal above 4, map to unknown.
        2 -> "non_personal"
        3 -> "personal"
        4 -> "personal_auto"
        else -> "unknown"
    }

    override fun onConsentDataReady(data: ConsentPayload) {
        // Payload items are appended to the gdprForm handle whose identifier matches
        // DrawerUtils.primaryHandle; with no gdprForm or no match, they are dropped.
        if (data.items.size > 0) {
            val gdprConfig = this.gdprForm
            var otherConfig: ConfigHandle? = null
            if (null != gdprConfig) for (configHandle in gdprConfig.configHandles) {
                if (configHandle.identifier == DrawerUtils.primaryHandle.identifier) {
                    otherConfig = configHandle
                    break
                }
            }
            if (null != otherConfig) {
                otherConfig.extraItems.addAll(data.items)
            }
        }

        GdprConsentManager.instance()
        val config = this.gdprForm
        val dialogType = data.dialogType
        val fragmentManager = this.supportFragmentManager
        // Skips the call when a fragment with this tag is already present, so repeated calls do
        // not stack dialogs.
        if (fragmentManager.findFragmentByTag(GdprDialogFragment::class.java.name) == null) {
            try {
                // Nothing is shown after state has been saved, when fragment transactions are not
                // allowed.
                if (!fragmentManager.isStateSaved) {
                    GdprConsentManager.showDialog(fragmentManager, config, dialogType)
                }
            } catch (e: NoSuchMethodError) {
                try {
                    GdprConsentManager.showDialog(fragmentManager, config, dialogType)
                } catch (ignored: IllegalStateException) {
                }
            }
        }
    }

    fun showToast(@StringRes textResId: Int) {
        val text = getString(textResId)
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showSnackbar(text: String) {
        // Does nothing when the subclass returns no coordinator layout; otherwise open snackbars
        // are dismissed before the new one is used.
        getCoordinatorLayout()?.let {
            val snackbar = Snackbar.make(it, text, Snackbar.LENGTH_SHORT)
            dismissSnackbars()
            snackbar.k()
        }
    }

    abstract fun dismissSnackbars()

    override fun finish() {
        super.finish()
        // Called after super.finish so that the pop animations apply to the transition that finish
        // has just started.
        ActivityNavigator.applyPopAnimationsToPendingTransition(this)
    }

    companion object {

        /**
         * Reuses the cached dialog or builds one with the progress layout, resets its text to the
         * loading message and stores it back, so later calls show the same dialog.
         */
        @JvmStatic
        fun showProgress(activity: BaseActivity) {
            var dialog = activity.progressDialog
            if (dialog == null) {
                dialog = MaterialDialog(activity)
                DialogViews.customView(dialog, R.layout.dialog_progress, null, false, false, 62)
            }

            DialogViews.getCustomView(dialog).findViewById<TextView>(R.id.tv_progress_text)
                .setText(R.string.loading_in_progress)

            dialog.show()
            activity.progressDialog = dialog
        }
    }
}
