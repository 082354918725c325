/*
 * Runs the app's settings screen. onCreate inflates the layout, looks up every required view,
 * packs them into a DashboardBinding, routes clicks from fourteen entries to this activity and
 * registers observers on six LiveData values from SettingsViewModel. onClick dispatches on the
 * clicked view's id: some branches open dialogs, some flip a stored preference and push the new
 * value into the view model, and some start other activities or a background export. The render
 * and share methods at the end update the binding's views or start external screens, and are
 * public so other classes can call them.
 */
package net.torlatra.appsales.ui.settings

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import androidx.appcompat.app.AppCompatDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.consent.ConsentFormDismissListener
import app.settings.ImportFileResultCallback
import app.settings.TokenLongClickListener
import kotlin.jvm.internal.Ref
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.ConsentProviderType
import unnamed.AnalyticsLogger
import unnamed.BaseAppActivity2
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File
import unnamed.AuthCallbacks
import unnamed.DashboardBinding
import app.settings.AnalyticsOptOutAction
import app.settings.ThemeSelectionCallback
import kotlinx.coroutines.launch
import unnamed.InsertLambda
import unnamed.CurrencyCountryAdapter
import unnamed.CurrencyCountry
import unnamed.DialogClickListener
import unnamed.DialogCountdown
import unnamed.DialogTextWatcher
import unnamed.ErrorHelper
import unnamed.RefSelectionListener
import unnamed.SettingsActivityObserver
import unnamed.SaleDiffCallback
import unnamed.DispatchRunnable
import unnamed.SettingsListener
import unnamed.SettingsViewModelCallback
import unnamed.SharedUtils
import whatsnew.WhatsNewDialog

/**
 * Implements View.OnClickListener itself, so a single onClick method serves every entry that is
 * registered in onCreate.
 */
class SettingsActivity : Hilt_SettingsActivity(), View.OnClickListener {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so it survives
     * configuration changes; it overrides the property the base class declares.
     */
    override val viewModel: SettingsViewModel by viewModels()
    /**
     * Assigned only in onCreate after every view lookup succeeds; if a lookup fails onCreate
     * returns early, and any later access then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DashboardBinding

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the import branch of onClick launches it.
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ImportFileResultCallback(this))

    /**
     * The cast assumes the binding's content view is the CoordinatorLayout that onCreate passes
     * in.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout = binding.contentLayout as CoordinatorLayout

    override fun getAppBarLayout(): AppBarLayout = binding.appBarLayout as AppBarLayout

    override fun getAnchorView(): View? = null

    /**
     * Only the bottom padding is applied, so the scroll view's last rows can scroll above whatever
     * the base class reserves at the bottom.
     */
    override fun setScrollRange(bottomPadding: Int, extraPadding: Int) {
        binding.scrollView.updatePadding(bottom = bottomPadding)
    }

    /**
     * Horizontal padding goes on the root layout so the toolbar and content stay clear of side
     * insets.
     */
    override fun setToolbarOffset(left: Int, right: Int) {
        binding.rootLayout.updatePadding(left = left, right = right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the content view is set so the layout draws behind the system bars; the
        // insets listener registered below then handles the padding.
        enableEdgeToEdge()
        // Inflated with no parent and attachToRoot false; setContentView attaches it further down.
        val rootView = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // Builds the error message from the resource name of the missing id; each lookup below
        // returns its result, so onCreate stops at the first view that is absent.
        fun missingView(id: Int) =
            ErrorHelper.throwNullPointer("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Views are looked up in layout order; the first missing one is reported
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.app_bar_layout)
            ?: return missingView(R.id.app_bar_layout)
        // The root itself is the CoordinatorLayout and is passed twice into the binding below,
        // once as root and once as a content view.
        val coordinatorLayout = rootView as CoordinatorLayout
        val groupLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_group_similar_apps)
            ?: return missingView(R.id.ll_group_similar_apps)
        val nowFreeLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_now_free_list)
            ?: return missingView(R.id.ll_now_free_list)
        val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.nestedscrollview)
            ?: return missingView(R.id.nestedscrollview)
        val groupSwitch = ViewBindings.findChildViewById<MaterialSwitch>(rootView, R.id.switch_group_similar_apps)
            ?: return missingView(R.id.switch_group_similar_apps)
        val nowFreeSwitch = ViewBindings.findChildViewById<MaterialSwitch>(rootView, R.id.switch_now_free_list)
            ?: return missingView(R.id.switch_now_free_list)
        val materialToolbar = ViewBindings.findChildViewById<MaterialToolbar>(rootView, R.id.toolbar)
            ?: return missingView(R.id.toolbar)
        val aboutView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_about)
            ?: return missingView(R.id.tv_about)
        val currencyView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_currency)
            ?: return missingView(R.id.tv_currency)
        val deleteAccountView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_delete_account_data)
            ?: return missingView(R.id.tv_delete_account_data)
        val exportView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_export_dismissed_apps)
            ?: return missingView(R.id.tv_export_dismissed_apps)
        val importView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_import_dismissed_apps)
            ?: return missingView(R.id.tv_import_dismissed_apps)
        val loginLogoutView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_login_logout)
            ?: return missingView(R.id.tv_login_logout)
        val manageSubscriptionView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_manage_subscription)
            ?: return missingView(R.id.tv_manage_subscription)
        val ossLicensesView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_oss_licenses)
            ?: return missingView(R.id.tv_oss_licenses)
        val privacySettingsView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_privacy_settings)
            ?: return missingView(R.id.tv_privacy_settings)
        val themeView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_theme)
            ?: return missingView(R.id.tv_theme)
        val voucherCodeView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_voucher_code)
            ?: return missingView(R.id.tv_voucher_code)
        val whatsNewView = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_whats_new)
            ?: return missingView(R.id.tv_whats_new)
        val deleteAccountSpacer = ViewBindings.findChildViewById<View>(rootView, R.id.v_delete_account_data_spacer)
            ?: return missingView(R.id.v_delete_account_data_spacer)
        val exportSpacer = ViewBindings.findChildViewById<View>(rootView, R.id.v_export_dismissed_apps_spacer)
            ?: return missingView(R.id.v_export_dismissed_apps_spacer)
        val importSpacer = ViewBindings.findChildViewById<View>(rootView, R.id.v_import_dismissed_apps_spacer)
            ?: return missingView(R.id.v_import_dismissed_apps_spacer)
        val manageSubscriptionSpacerView = ViewBindings.findChildViewById<View>(rootView, R.id.v_manage_subscription_spacer)
            ?: return missingView(R.id.v_manage_subscription_spacer)
        val privacySpacer = ViewBindings.findChildViewById<View>(rootView, R.id.v_privacy_settings_spacer)
            ?: return missingView(R.id.v_privacy_settings_spacer)
        val voucherSpacer = ViewBindings.findChildViewById<View>(rootView, R.id.v_voucher_code_spacer)
            ?: return missingView(R.id.v_voucher_code_spacer)

        // Arguments are positional and must follow the order DashboardBinding's constructor
        // declares; swapping two views of the same type would compile but bind the wrong view.
        binding = DashboardBinding(
            coordinatorLayout, appBar, coordinatorLayout, groupLayout, nowFreeLayout, nestedScrollView,
            groupSwitch, nowFreeSwitch, materialToolbar, aboutView, currencyView, deleteAccountView,
            exportView, importView, loginLogoutView, manageSubscriptionView, ossLicensesView,
            privacySettingsView, themeView, voucherCodeView, whatsNewView, deleteAccountSpacer,
            exportSpacer, importSpacer, manageSubscriptionSpacerView, privacySpacer, voucherSpacer
        )
        // The content view is set only after the binding exists, because the listeners below read
        // views through the binding.
        setContentView(coordinatorLayout)

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, AuthCallbacks(this))

        with(binding) {
            // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
            // activity.
            setSupportActionBar(toolbar as MaterialToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Each of these fourteen views calls back into onClick, which picks its branch by view
            // id; a view left out of this list never reaches onClick from a tap.
            listOf(
                subtitleText,
                leftLayout,
                rightLayout,
                detailFour,
                countText,
                valueText,
                statusText,
                amountText,
                extraLabel,
                titleText,
                detailThree,
                detailTwo,
                detailOne,
                detailFive
            ).forEach {
                it.setOnClickListener(this@SettingsActivity)
            }
            // Read once at creation, so a later change to premium state does not show these two
            // views again on this screen instance.
            if (viewModel.repository.premiumState.value) {
                listOf(detailFive, progressIndicator).forEach { it.visibility = View.GONE }
            }
            // With no premium_sku stored, these two views are hidden; the manage subscription
            // branch of onClick also does nothing without a SKU.
            if ((viewModel.repository.sharedPrefs.prefs)
                    .getString("premium_sku") == null) {
                listOf(detailOne, overlayLayout).forEach { it.visibility = View.GONE }
            }
            // Only this entry has a long-click action, separate from its ordinary click through
            // onClick.
            detailTwo.setOnLongClickListener(TokenLongClickListener(this@SettingsActivity))

            (scrollView as NestedScrollView).setOnScrollChangeListener(SettingsListener(this@SettingsActivity))
        }

        // The privacy views are made visible only for the user messaging platform and only when
        // its consent information reports privacy options as REQUIRED; every other provider type
        // leaves them as the layout inflated them.
        when (AppSalesRemoteConfig.getConsentProviderType(firebaseRemoteConfig)) {
            ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                if (UserMessagingPlatform.getConsentInformation(this).privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    binding.detailThree.visibility = View.VISIBLE
                    binding.imageView.visibility = View.VISIBLE
                }
            }
            else -> { /* do nothing */ }
        }

        // Runs before the LiveData observers below are registered.
        observeViewModel()

        // Each observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed; the integer tells SettingsActivityObserver which of the six
        // sources it is handling.
        viewModel.groupSimilarApps.observe(this, SettingsActivityObserver(this, 0))
        viewModel.nowFreeList.observe(this, SettingsActivityObserver(this, 1))
        viewModel.progress.observe(this, SettingsActivityObserver(this, 2))
        viewModel.exportFile.observe(this, SettingsActivityObserver(this, 3))
        viewModel.repository.loginState.observe(this, SettingsActivityObserver(this, 4))
        viewModel.restartApp.observe(this, SettingsActivityObserver(this, 5))
    }

    /**
     * Up navigation closes the screen, and the item is still passed to the superclass, whose
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_logout -> {
                this.showSignInDialog()
            }
            R.id.tv_voucher_code -> {
                showEnterVoucherCodeDialog(null)
            }
            // The stored theme is read with a default taken from config_default_theme, and the
            // same value serves as the preselected position in theme_options. RefSelectionListener
            // writes each choice into the IntRef, and only the OK button hands that index to
            // ThemeSelectionCallback, so Cancel discards the choice.
            R.id.tv_theme -> {
                val settingsViewModel = viewModel
                val currentTheme = settingsViewModel.repository.getTheme(
                    settingsViewModel.getApplication<Application>().resources.getInteger(R.integer.config_default_theme)
                )
                val themeCallback = ThemeSelectionCallback(currentTheme, this)
                val index = Ref.IntRef()
                index.element = currentTheme
                MaterialAlertDialogBuilder(this, 0)
                    .setTitle(R.string.dialog_theme_title)
                    .setSingleChoiceItems(R.array.theme_options, index.element, RefSelectionListener(index, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, DialogClickListener(6, themeCallback, index))
                    .create()
                    .show()
                // Logged when the dialog opens, whether or not a theme is then chosen.
                firebaseAnalytics.logEvent("theme_selection_click", null)
            }
            // Builds the currency list from the first 18 entries of SharedUtils.COUNTRY_CODES and
            // shows it in a single-list dialog with the current country selected.
            R.id.tv_currency -> {
                val currentCountry = viewModel.repository.countryId
                val currencyCallback = InsertLambda(19, currentCountry, this)

                val currencyEntries = ArrayList<CurrencyCountry>()
                val countryCodes = SharedUtils.COUNTRY_CODES
                // For a code xx the resource names looked up are country_name_xx and
                // currency_iso_xx; each one must exist, because getIdentifier returns 0 for a
                // missing name and getString(0) throws Resources.NotFoundException.
                for (index in 0 until 18) {
                    val code = countryCodes[index]
                    val nameKey = "country_name_" + code
                    val name = getString(resources?.getIdentifier(nameKey, "string", packageName) ?: 0)
                    val currencyKey = "currency_iso_$code"
                    val currency = getString(resources?.getIdentifier(currencyKey, "string", packageName) ?: 0)
                    currencyEntries.add(CurrencyCountry(code, name, currency))
                }
                // Sorted by the localized country name, so the order depends on the device
                // language.
                currencyEntries.sortBy { it.countryName }

                val usName = getString(R.string.country_name_us)
                val usCurrency = getString(R.string.currency_iso_us)
                // The US entry is inserted at position 0 after sorting, so it always comes first
                // whatever its name.
                currencyEntries.add(0, CurrencyCountry("us", usName, usCurrency))

                // selectedCode marks the current country in the list; toList gives submitList a
                // separate list from the one built above.
                val adapter = CurrencyCountryAdapter(SaleDiffCallback).also {
                    it.selectedCode = currentCountry
                    it.submitList(currencyEntries.toList())
                }
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_currency, null, false)
                if (dialogView == null) {
                    ErrorHelper.throwNullPointer("rootView")
                    return
                }
                (dialogView as RecyclerView).also {
                    it.layoutManager = LinearLayoutManager(this)
                    it.setHasFixedSize(true)
                    it.adapter = adapter
                }
                // The adapter itself goes to the OK handler, which reads the chosen country from
                // it; Cancel leaves the stored country unchanged.
                MaterialAlertDialogBuilder(this, 0)
                    .setTitle(R.string.dialog_currency_title)
                    .setView(dialogView)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, DialogClickListener(7, currencyCallback, adapter))
                    .create()
                    .show()
                firebaseAnalytics.logEvent("currency_view", null)
            }
            // Confirmation dialog for deleting account data; the positive button is disabled at
            // first and labeled through a countdown template that starts at 5.
            R.id.tv_delete_account_data -> {
                val positiveButtonText = getString(R.string.dialog_delete_account_positive)
                val builder = MaterialAlertDialogBuilder(this, 0)
                    .setTitle(R.string.dialog_delete_account_data_title)
                    .setMessage(R.string.dialog_delete_account_message)
                    .setNegativeButton(android.R.string.cancel, null)
                val positiveButtonCountdownText = getString(
                    R.string.template_delete_account_positive_countdown,
                    positiveButtonText,
                    5
                )
                val dialog = builder
                    .setPositiveButton(positiveButtonCountdownText) { _, _ -> viewModel.deleteAccountData() }
                    .create()
                // getButton returns the button only after show has built the dialog, so show must
                // come before the button is disabled.
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                // Launched in lifecycleScope, so the countdown is cancelled if the activity is
                // destroyed; it gets the plain button text to use alongside the countdown label.
                lifecycleScope.launch { DialogCountdown(dialog, this@SettingsActivity, positiveButtonText).invoke(this) }
                firebaseAnalytics.logEvent("delete_account_data_dialog_displayed", null)
            }
            // Flips the now-free-list preference: the new value is the inverse of the LiveData
            // value, and !! requires that value to be set already.
            R.id.ll_now_free_list -> {
                val settingsViewModel = viewModel
                val nowFreeList = settingsViewModel.nowFreeList
                val wasEnabled = nowFreeList.value!!
                val enabled = !wasEnabled
                val repository = settingsViewModel.repository
                // Both branches reset uts_as to 0 and clear the highlight timestamps; they differ
                // only in the boolean stored, for example false becomes true in prefs and then in
                // the LiveData.
                if (!wasEnabled) {
                    repository.sharedPrefs.store.putBoolean("now_free_list", true)
                    repository.sharedPrefs.store.putLong(0L, "uts_as")
                    repository.clearHighlightTimestamps()
                } else {
                    repository.sharedPrefs.store.putBoolean("now_free_list", false)
                    repository.sharedPrefs.store.putLong(0L, "uts_as")
                    repository.clearHighlightTimestamps()
                }
                // The LiveData is updated after the preference is written, so its observer sees a
                // value that matches storage.
                nowFreeList.value = enabled
                firebaseAnalytics.logEvent("now_free_list_toggle_click", null)
            }
            // Same toggle pattern as the now-free list under the app_grouping key, also clearing
            // highlight timestamps and recording the new state as the user property
            // group_similar_sales, as "true" or "false".
            R.id.ll_group_similar_apps -> {
                val settingsViewModel = viewModel
                val groupSimilarApps = settingsViewModel.groupSimilarApps
                val enabled = !groupSimilarApps.value!!
                val repository = settingsViewModel.repository
                repository.sharedPrefs.store.putBoolean("app_grouping", enabled)
                repository.clearHighlightTimestamps()
                groupSimilarApps.value = enabled
                val analytics = settingsViewModel.analytics
                analytics.setUserProperty("group_similar_sales", enabled.toString())
                firebaseAnalytics.logEvent("app_grouping_toggle_click", null)
            }
            // Runs only when a premium SKU is stored; the URL template is filled with that SKU and
            // the package name.
            R.id.tv_manage_subscription -> {
                (viewModel.repository.sharedPrefs.prefs)
                    .getString("premium_sku")?.let { sku ->
                        val manageSubscriptionUrl = getString(R.string.config_manage_subscription_url, sku, packageName)
                        val externalIntent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(manageSubscriptionUrl)
                        }
                        // The intent starts only if some activity can handle it, so a device
                        // without a browser does nothing instead of throwing
                        // ActivityNotFoundException.
                        if (externalIntent.resolveActivity(packageManager) != null) {
                            startActivity(externalIntent)
                        }
                    }
                // Logged even when no SKU is stored or no activity can handle the URL.
                firebaseAnalytics.logEvent("manage_subscription_view", null)
            }
            R.id.tv_import_dismissed_apps -> {
                firebaseAnalytics.logEvent("dismissed_import_start", null)
                try {
                    filePickerLauncher.launch("text/*")
                } catch (ignored: Exception) {
                    showSnackbar(getString(R.string.error_code_unknown))
                    AnalyticsLogger.logAppError(firebaseAnalytics, "importRenreNia", "No file manager")
                }
            }
            R.id.tv_export_dismissed_apps -> {
                val settingsViewModel = viewModel
                settingsViewModel.analytics.logEvent("dismissed_export_start", null)
                val renreNia = settingsViewModel.repository.database.database.dismissedAppDao().getAllByInsertTime()
                // The CSV is written on the IO scheduler: no apps end the export with
                // NoRenreNiaFoundException, 250 or more show progress first. Results reach the
                // callbacks on the main thread.
                val observer = renreNia
                    .map { apps -> settingsViewModel.writeBackupFile(InsertLambda(21, settingsViewModel, apps).invoke(apps.size) as List<app.cache.db.DismissedAppEntity>) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ SettingsViewModelCallback(settingsViewModel, 2).invoke(it) }, { SettingsViewModelCallback(settingsViewModel, 3).invoke(it) })
                // Adding the subscription to the view model's disposables ties the export's
                // lifetime to them, not to this activity.
                settingsViewModel.disposables.add(observer)
            }
            R.id.tv_whats_new -> {
                // The tag lets the fragment manager find this dialog again, for example after the
                // activity is recreated.
                WhatsNewDialog().show(supportFragmentManager, "whats_new")
                firebaseAnalytics.logEvent("whats_new_click", null)
            }
            // The About dialog needs both the opt-out checkbox and the legal notice text.
            // missingId begins as the legal notice id and switches to the checkbox id only when
            // the checkbox is absent, so the error names whichever lookup failed.
            R.id.tv_about -> {
                val optedOut = (viewModel.repository.sharedPrefs.prefs)
                    .getBoolean("analytics_opt_out", false)
                val optOutHandler = AnalyticsOptOutAction(this, optedOut)
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_about, null, false)
                var missingId = R.id.tv_visit_legal_notice
                val optOutCheckBox = ViewBindings.findChildViewById<CheckBox>(dialogView, R.id.cb_analytics_opt_out)
                if (optOutCheckBox != null) {
                    if (ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_visit_legal_notice) != null) {
                        val scrollView = dialogView as ScrollView
                        // The checkbox starts from the stored analytics_opt_out value, and only
                        // the OK button passes its state to AnalyticsOptOutAction.
                        optOutCheckBox.isChecked = optedOut
                        MaterialAlertDialogBuilder(this, 0)
                            .setTitle(R.string.dialog_info_title)
                            .setView(scrollView)
                            .setPositiveButton(R.string.ok, DialogClickListener(5, optOutHandler, optOutCheckBox))
                            .create()
                            .show()
                        firebaseAnalytics.logEvent("about_view", null)
                        return
                    }
                } else {
                    missingId = R.id.cb_analytics_opt_out
                }
                ErrorHelper.throwNullPointer(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                )
                return
            }
            R.id.tv_oss_licenses -> {
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_licenses, null, false)
                val copyrightText = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_oss_copyright_text)
                if (copyrightText == null) {
                    ErrorHelper.throwNullPointer(
                        "Missing required view with ID: " +
                            dialogView.resources.getResourceName(R.id.tv_oss_copyright_text)
                    )
                    return
                }
                val scrollView = dialogView as ScrollView
                val copyrightString = getString(R.string.dialog_oss_copyright_oss_text)
                // Flag 0 is Html.FROM_HTML_MODE_LEGACY; this two-argument overload needs API level
                // 24.
                val spannedString = Html.fromHtml(copyrightString, 0)
                copyrightText.text = spannedString
                MaterialAlertDialogBuilder(this, 0)
                    .setTitle(R.string.dialog_oss_copyright_title)
                    .setView(scrollView)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show()
                firebaseAnalytics.logEvent("license_view", null)
            }
            R.id.tv_visit_legal_notice -> {
                // Follows the same pattern as manage subscription: the legal notice URL opens only
                // if some activity can handle ACTION_VIEW, and the event is logged either way.
                val impressumUrl = getString(R.string.config_impressum_url)
                val externalIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(impressumUrl)
                }
                if (externalIntent.resolveActivity(packageManager) != null) {
                    startActivity(externalIntent)
                }
                firebaseAnalytics.logEvent("impressum_view", null)
            }
            R.id.tv_privacy_settings -> {
                // The user messaging platform shows its privacy options form and calls
                // ConsentFormDismissListener when it closes; NONE does nothing; any other provider
                // type throws IllegalStateException.
                when (AppSalesRemoteConfig.getConsentProviderType(firebaseRemoteConfig)) {
                    ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                        val formListener = ConsentFormDismissListener(this)
                        UserMessagingPlatform.showPrivacyOptionsForm(this, formListener)
                    }
                    ConsentProviderType.NONE -> { /* do nothing */ }
                    else -> throw IllegalStateException("unknown consent provider configuration")
                }
            }
        }
    }

    /**
     * Shows the voucher dialog, prefilled with initialCode when it is not null. missingId tracks
     * the lookup in progress, so a missing edit text or layout is reported by its own id.
     */
    fun showEnterVoucherCodeDialog(initialCode: String?) {
        // A reference to the view model's method, which the OK handler calls with the code from
        // the edit text.
        val redeemVoucherCode = viewModel::redeemVoucherCode
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_redeem_voucher, null, false)
        var missingId = R.id.textInputEditText
        val textInputEditText = ViewBindings.findChildViewById<TextInputEditText>(dialogView, R.id.textInputEditText)
        if (textInputEditText != null) {
            missingId = R.id.textInputLayout
            val textInputLayout = ViewBindings.findChildViewById<TextInputLayout>(dialogView, R.id.textInputLayout)
            if (textInputLayout != null) {
                val rootLayout = dialogView as LinearLayout
                if (initialCode != null) {
                    textInputEditText.setText(initialCode)
                }

                val dialog = MaterialAlertDialogBuilder(this, 0)
                    .setTitle(R.string.dialog_voucher_code)
                    .setView(rootLayout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, DialogClickListener(4, redeemVoucherCode, textInputEditText))
                    .create()
                // Posted runnables run only after the view is attached, so DispatchRunnable runs
                // after dialog.show below has built the window, even though it is queued first.
                textInputEditText.post(DispatchRunnable(dialog, textInputEditText, this, 8))
                // counterMaxLength only sets the counter's limit; text longer than 25 characters
                // can still be typed and shows as over the limit.
                textInputLayout.counterMaxLength = 25
                // The watcher gets the dialog itself, so it can act on the dialog while the text
                // changes.
                textInputEditText.addTextChangedListener(DialogTextWatcher(dialog))
                dialog.show()
                return
            }
        }
        ErrorHelper.throwNullPointer("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
    }

    fun renderGroupAppsState(enabled: Boolean) {
        (binding.firstToggle as MaterialSwitch).isChecked = enabled
    }

    fun renderNowFreeListEnabledState(enabled: Boolean) {
        (binding.secondToggle as MaterialSwitch).isChecked = enabled
    }

    /**
     * true opens the shared progress dialog through BaseAppActivity2; false dismisses the
     * inherited progressDialog only if it exists and is showing, so repeated false calls do
     * nothing.
     */
    fun renderLoadingInProgress(loading: Boolean) {
        if (loading) {
            BaseAppActivity2.showProgressDialog(this)
        } else {
            val dialog = progressDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    fun shareBackupFile(file: File) {
        // The authority must match a FileProvider declared in the manifest and the file must lie
        // in one of its configured paths, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "net.torlatra.appsales.fileprovider", file)
        // The chooser lets the user pick the app that receives the CSV stream.
        ShareCompat.IntentBuilder(this).setType("text/csv").addStream(uri).startChooser()
    }

    /**
     * When logged in, the entry is labeled with the sign-out text and the two related views are
     * shown; when logged out, it is labeled with the sign-in title and both are hidden.
     */
    fun renderLoginStatus(loggedIn: Boolean) {
        if (loggedIn) {
            binding.countText.setText(R.string.dialog_sign_out_positive)
            binding.valueText.visibility = View.VISIBLE
            binding.footerLayout.visibility = View.VISIBLE
        } else {
            binding.countText.setText(R.string.dialog_sign_in_title)
            binding.valueText.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
        }
    }

}
