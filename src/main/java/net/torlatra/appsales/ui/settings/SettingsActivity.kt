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
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.ump.ConsentInformation
import kotlin.jvm.internal.Ref
import net.torlatra.appsales.R
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.ConsentProviderType
import unnamed.ActivityClickListener
import unnamed.AnalyticsLogger
import unnamed.AnalyticsOptOutHandler
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.CallbackAdapter
import unnamed.ConfigurationError
import unnamed.ConsentFormListener
import unnamed.CoroutineBuilders
import unnamed.CurrencyComparator
import unnamed.CurrencyCountryAdapter
import unnamed.CurrencyEntry
import unnamed.DashboardBinding
import unnamed.DialogClickListener
import unnamed.DialogCountdown
import unnamed.DialogTextWatcher
import unnamed.DialogViews
import unnamed.DispatchRunnable
import unnamed.ErrorHelper
import unnamed.ExceptionUtils
import unnamed.FunctionAdapter
import unnamed.FunctionWrapper
import unnamed.LongClickHandler
import unnamed.MainThreadObserver
import unnamed.MainThreadScheduler
import unnamed.MappedSource
import unnamed.OrderDialogCallback
import unnamed.RefSelectionListener
import unnamed.ResultObserver
import unnamed.SaleDiffCallback
import unnamed.SettingsActivityObserver
import unnamed.SettingsListener
import unnamed.SettingsViewModelCallback
import unnamed.SharedUtils
import unnamed.StringUtils
import unnamed.ValueConsumer
import unnamed.WhatsNewDialogFragment
import unnamed.WindowInsetsHandler
import unnamed.WorkSchedulers

class SettingsActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Scoped to this activity and kept across configuration changes.
     */
    val viewModel: SettingsViewModel by viewModels()
    /**
     * This is assigned once in onCreate. The overrides below read it, so calling them before the
     * binding is built throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DashboardBinding

    /**
     * Activity result launchers must be registered before the activity reaches STARTED. A property
     * initializer runs during construction, which meets that rule.
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), SettingsListener(this))

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.contentLayout

    override fun getAppBarLayout(): AppBarLayout = binding.appBarLayout

    override fun getAnchorView(): View? = null

    /**
     * Only the bottom inset is applied to the scroll view. extraPadding is not used on this
     * screen.
     */
    override fun setScrollBottomPadding(bottomPadding: Int, extraPadding: Int) {
        binding.scrollView.updatePadding(bottom = bottomPadding)
    }

    override fun setHorizontalPadding(left: Int, right: Int) {
        binding.rootLayout.updatePadding(left = left, right = right)
    }

    override fun getBaseViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated without a parent; setContentView attaches the root later. The root must be a
        // CoordinatorLayout for the cast below.
        val rootView = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // The message carries the resource entry name, so a layout edit that drops an ID names the
        // exact view. Returning its result ends onCreate at that point.
        fun missingView(id: Int) =
            ErrorHelper.throwNullPointer("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Views are looked up in layout order; the first missing one is reported
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.app_bar_layout)
            ?: return missingView(R.id.app_bar_layout)
        // The root is passed in two positions of the binding, so both slots refer to this same
        // view.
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

        binding = DashboardBinding(
            coordinatorLayout, appBar, coordinatorLayout, groupLayout, nowFreeLayout, nestedScrollView,
            groupSwitch, nowFreeSwitch, materialToolbar, aboutView, currencyView, deleteAccountView,
            exportView, importView, loginLogoutView, manageSubscriptionView, ossLicensesView,
            privacySettingsView, themeView, voucherCodeView, whatsNewView, deleteAccountSpacer,
            exportSpacer, importSpacer, manageSubscriptionSpacerView, privacySpacer, voucherSpacer
        )
        setContentView(coordinatorLayout)

        // enableEdgeToEdge lets content draw behind the system bars, so system insets are handled
        // by this listener on the root layout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, WindowInsetsHandler(this))

        with(binding) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Each row routes to onClick by view ID. The two toggles register their row layouts
            // rather than the switches, and onClick matches on the ll_ IDs.
            listOf(
                currencyText,
                groupSimilarAppsLayout,
                nowFreeListLayout,
                themeText,
                loginLogoutText,
                deleteAccountDataText,
                exportRenreNiaText,
                importRenreNiaText,
                whatsNewText,
                aboutText,
                privacySettingsText,
                ossLicensesText,
                manageSubscriptionText,
                voucherCodeText
            ).forEach {
                it.setOnClickListener(this@SettingsActivity)
            }
            // The row and its spacer are hidden together so no empty gap remains.
            if (viewModel.isPremiumUser()) {
                listOf(voucherCodeText, voucherCodeSpacer).forEach { it.visibility = View.GONE }
            }
            // The row appears only when a premium_sku is stored, and the click handler reads the
            // same key to build the URL. If the key is gone by the time of the click, the ?.let
            // skips the launch.
            if ((viewModel.repository.sharedPrefs.store.sharedPreferences as SharedPreferences)
                    .getString("premium_sku", null) == null) {
                listOf(manageSubscriptionText, manageSubscriptionSpacer).forEach { it.visibility = View.GONE }
            }
            ossLicensesText.setOnLongClickListener(LongClickHandler(this@SettingsActivity, 1))

            scrollView.setOnScrollChangeListener(SettingsListener(this@SettingsActivity))
        }

        // The privacy row and its spacer are made visible only here. That happens when the
        // provider is the User Messaging Platform and privacy options are REQUIRED; otherwise they
        // keep the visibility set in the layout.
        when (AppSalesRemoteConfig.getConsentProviderType(getConsentRegion())) {
            ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                if (zza.a(this).b().b() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    binding.privacySettingsText.visibility = View.VISIBLE
                    binding.privacySettingsSpacer.visibility = View.VISIBLE
                }
            }
            else -> { /* do nothing */ }
        }

        refreshSettings()

        // LiveData.observe ties each observer to this activity's lifecycle. Each one is removed
        // when the activity is destroyed, and a recreated activity registers fresh ones.
        viewModel.groupSimilarApps.observe(this, SettingsActivityObserver(this, 0))
        viewModel.nowFreeList.observe(this, SettingsActivityObserver(this, 1))
        viewModel.statusMessage.observe(this, SettingsActivityObserver(this, 2))
        viewModel.renreNiaRequest.observe(this, SettingsActivityObserver(this, 3))
        viewModel.repository.loginState.observe(this, SettingsActivityObserver(this, 4))
        viewModel.restartApp.observe(this, SettingsActivityObserver(this, 5))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // super still runs for home, after finish() has been requested.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_logout -> {
                this.toggleLoginLogout()
            }
            R.id.tv_voucher_code -> {
                showVoucherCodeDialog(null)
            }
            R.id.tv_theme -> {
                // The config integer is the default value passed to getTheme.
                val settingsViewModel = viewModel
                val currentTheme = settingsViewModel.repository.getTheme(
                    settingsViewModel.getApplication<Application>().resources.getInteger(R.integer.config_default_theme)
                )
                val themeCallback = OrderDialogCallback(currentTheme, 3, this)
                // The same IntRef is handed to the selection listener and the OK listener, so a
                // value written by one is what the other reads. It starts at the current theme.
                val index = Ref.IntRef()
                index.element = currentTheme
                MaterialAlertDialogBuilder(this, 0)
                    .h(R.string.dialog_theme_title)
                    .g(R.array.theme_options, index.element, RefSelectionListener(index, 1))
                    .c()
                    .e(R.string.ok, DialogClickListener(6, themeCallback, index))
                    .create()
                    .show()
                getAnalytics()?.a(null, "theme_selection_click")
            }
            R.id.tv_currency -> {
                val currentCountry = viewModel.repository.countryId
                val currencyCallback = CallbackAdapter(19, currentCountry, this)

                val currencyEntries = ArrayList<CurrencyEntry>()
                val countryCodes = SharedUtils.COUNTRY_CODES
                // Only the first 18 codes are read, so COUNTRY_CODES must hold at least 18 entries
                // or indexing throws. Names and currencies are looked up by resource name: code
                // "us" would resolve "country_name_us" and "currency_iso_us".
                for (index in 0 until 18) {
                    val code = countryCodes[index]
                    val nameKey = StringUtils.concat("country_name_", code)
                    val name = getString(resources?.getIdentifier(nameKey, "string", packageName) ?: 0)
                    val currencyKey = "currency_iso_$code"
                    val currency = getString(resources?.getIdentifier(currencyKey, "string", packageName) ?: 0)
                    currencyEntries.add(CurrencyEntry(code, name, currency))
                }
                currencyEntries.sortWith(CurrencyComparator(3))

                val usName = getString(R.string.country_name_us)
                val usCurrency = getString(R.string.currency_iso_us)
                // US is inserted after sorting, so it always heads the list whatever the
                // comparator does.
                currencyEntries.add(0, CurrencyEntry("us", usName, usCurrency))

                val adapter = CurrencyCountryAdapter(SaleDiffCallback).also {
                    it.selectedCode = currentCountry
                    // selectedCode is set before the list is submitted. A copy is passed so later
                    // changes to currencyEntries do not reach the adapter.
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
                MaterialAlertDialogBuilder(this, 0)
                    .h(R.string.dialog_currency_title)
                    .i(dialogView)
                    .c()
                    .e(R.string.ok, DialogClickListener(7, currencyCallback, adapter))
                    .create()
                    .show()
                getAnalytics()?.a(null, "currency_view")
            }
            R.id.tv_delete_account_data -> {
                val positiveButtonText = getString(R.string.dialog_delete_account_positive)
                val builder = MaterialAlertDialogBuilder(this, 0)
                    .h(R.string.dialog_delete_account_data_title)
                    .b(R.string.dialog_delete_account_message)
                    .c()
                val positiveButtonCountdownText = getString(
                    R.string.template_delete_account_positive_countdown,
                    positiveButtonText,
                    5
                )
                val dialog = builder
                    .f(positiveButtonCountdownText, ActivityClickListener(this, 4))
                    .create()
                dialog.show()
                // AlertDialog.getButton returns null until the dialog has been shown, so the
                // positive button can only be disabled after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                // The label above was built with 5. The countdown coroutine runs in
                // lifecycleScope, so it is cancelled if the activity is destroyed while the dialog
                // is open.
                CoroutineBuilders.launch(lifecycleScope, null, null, DialogCountdown(dialog, this, positiveButtonText, null), 3)
                getAnalytics()?.a(null, "delete_account_data_dialog_displayed")
            }
            R.id.ll_now_free_list -> {
                val settingsViewModel = viewModel
                val nowFreeList = settingsViewModel.nowFreeList
                // The LiveData must already hold a value, or the !! throws. The two branches
                // differ only in the flag written and passed to reloadSales. The LiveData changes
                // only after the prefs are written and the reload has been requested.
                val wasEnabled = nowFreeList.value!!
                val enabled = !wasEnabled
                val repository = settingsViewModel.repository
                val saleState = repository.getActiveSaleState()
                if (!wasEnabled) {
                    repository.sharedPrefs.store.putBoolean("now_free_list", true)
                    repository.sharedPrefs.store.putLong(0L, "uts_as")
                    repository.reloadSales(saleState.first, saleState.second, true)
                } else {
                    repository.sharedPrefs.store.putBoolean("now_free_list", false)
                    repository.sharedPrefs.store.putLong(0L, "uts_as")
                    repository.reloadSales(saleState.first, saleState.second, false)
                }
                nowFreeList.value = enabled
                getAnalytics()?.a(null, "now_free_list_toggle_click")
            }
            R.id.ll_group_similar_apps -> {
                val settingsViewModel = viewModel
                val groupSimilarApps = settingsViewModel.groupSimilarApps
                // The same !! precondition applies as for the now-free toggle. The pref is written
                // before invalidateSales, and the new state is also sent to analytics as the
                // string "true" or "false".
                val enabled = !groupSimilarApps.value!!
                val repository = settingsViewModel.repository
                repository.sharedPrefs.store.putBoolean("app_grouping", enabled)
                repository.invalidateSales()
                groupSimilarApps.value = enabled
                val analytics = settingsViewModel.analytics
                analytics.a.l(null, "group_similar_sales", enabled.toString(), false)
                getAnalytics()?.a(null, "app_grouping_toggle_click")
            }
            R.id.tv_manage_subscription -> {
                (viewModel.repository.sharedPrefs.store.sharedPreferences as SharedPreferences)
                    .getString("premium_sku", null)?.let { sku ->
                        val manageSubscriptionUrl = getString(R.string.config_manage_subscription_url, sku, packageName)
                        val externalIntent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(manageSubscriptionUrl)
                        }
                        // Nothing happens when no app can handle the link. The analytics event
                        // below is logged even then, and also when no SKU is stored.
                        if (externalIntent.resolveActivity(packageManager) != null) {
                            startActivity(externalIntent)
                        }
                    }
                getAnalytics()?.a(null, "manage_subscription_view")
            }
            R.id.tv_import_dismissed_apps -> {
                // This is logged before launching, so attempts are counted even when no file
                // picker exists.
                getAnalytics()?.a(null, "dismissed_import_start")
                try {
                    // Launching throws ActivityNotFoundException when no app handles the request.
                    // That case is shown as an unknown error and logged as an app error.
                    filePickerLauncher.launch("text/*")
                } catch (ignored: Exception) {
                    showError(getString(R.string.error_code_unknown))
                    AnalyticsLogger.logAppError(getAnalytics(), "importRenreNia", "No file manager")
                }
            }
            R.id.tv_export_dismissed_apps -> {
                val settingsViewModel = viewModel
                settingsViewModel.analytics?.a(null, "dismissed_export_start")
                val exportMapper = FunctionAdapter(settingsViewModel, 25)
                val exportWrapper = FunctionWrapper(exportMapper, 2)
                val renreNia = settingsViewModel.repository.loadRenreNia()
                val exportCallback = CallbackAdapter(21, settingsViewModel, exportWrapper)
                val mapper = FunctionAdapter(exportCallback, 29)
                // The mapping runs on the IO scheduler, and results reach the observer through the
                // main-thread scheduler.
                val exportSource = MappedSource(renreNia, mapper, 0).runOn(WorkSchedulers.IO)
                val mainScheduler = MainThreadScheduler.get()
                val successCallback = SettingsViewModelCallback(settingsViewModel, 2)
                val onSuccess = ValueConsumer(successCallback, 0)
                val errorCallback = SettingsViewModelCallback(settingsViewModel, 3)
                val onError = ValueConsumer(errorCallback, 1)
                val observer = ResultObserver(2, onSuccess, onError)
                // A NullPointerException passes through unchanged. Any other failure while
                // subscribing is rethrown wrapped in one.
                try {
                    exportSource.subscribeActual(MainThreadObserver(observer, mainScheduler))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    throw ExceptionUtils.toNullPointer(e, "subscribeActual failed", e)
                }
                // The observer joins the ViewModel's disposables, so the ViewModel holds it, not
                // this activity.
                settingsViewModel.disposables.add(observer)
            }
            R.id.tv_whats_new -> {
                WhatsNewDialogFragment().show(supportFragmentManager, "whats_new")
                getAnalytics()?.a(null, "whats_new_click")
            }
            R.id.tv_about -> {
                // The stored opt-out is read before the dialog opens. It presets the checkbox and
                // is handed to the handler along with the checkbox view.
                val optedOut = (viewModel.repository.sharedPrefs.store.sharedPreferences as SharedPreferences)
                    .getBoolean("analytics_opt_out", false)
                val optOutHandler = AnalyticsOptOutHandler(optedOut, this)
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_about, null, false)
                // missingId tracks the first lookup that failed. It stays on the legal-notice ID
                // when only that view is missing, and switches to the checkbox ID when the
                // checkbox is missing.
                var missingId = R.id.tv_visit_legal_notice
                val optOutCheckBox = ViewBindings.findChildViewById<CheckBox>(dialogView, R.id.cb_analytics_opt_out)
                if (optOutCheckBox != null) {
                    if (ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_visit_legal_notice) != null) {
                        val scrollView = dialogView as ScrollView
                        val aboutViews = DialogViews(12, scrollView, optOutCheckBox)
                        optOutCheckBox.isChecked = optedOut
                        MaterialAlertDialogBuilder(this, 0)
                            .h(R.string.dialog_info_title)
                            .i(scrollView)
                            .e(R.string.ok, DialogClickListener(5, optOutHandler, aboutViews))
                            .create()
                            .show()
                        getAnalytics()?.a(null, "about_view")
                        // Returning here means the error below is reached only when a required
                        // view is missing.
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
                // Flag 0 is FROM_HTML_MODE_LEGACY. The string is parsed as HTML, so its markup
                // shows as formatting.
                val spannedString = Html.fromHtml(copyrightString, 0)
                copyrightText.text = spannedString
                MaterialAlertDialogBuilder(this, 0)
                    .h(R.string.dialog_oss_copyright_title)
                    .i(scrollView)
                    .e(R.string.ok, null)
                    .create()
                    .show()
                getAnalytics()?.a(null, "license_view")
            }
            // This ID belongs to a view inside the about dialog layout, not this activity's
            // layout.
            R.id.tv_visit_legal_notice -> {
                val impressumUrl = getString(R.string.config_impressum_url)
                val externalIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(impressumUrl)
                }
                if (externalIntent.resolveActivity(packageManager) != null) {
                    startActivity(externalIntent)
                }
                getAnalytics()?.a(null, "impressum_view")
            }
            R.id.tv_privacy_settings -> {
                // Unlike onCreate, any provider type other than the two named here is treated as a
                // configuration error.
                when (AppSalesRemoteConfig.getConsentProviderType(getConsentRegion())) {
                    ConsentProviderType.USER_MESSAGING_PLATFORM -> {
                        val formListener = ConsentFormListener(this)
                        zza.a(this).c().b(this, formListener)
                    }
                    ConsentProviderType.NONE -> { /* do nothing */ }
                    else -> ConfigurationError.unknownConfiguration()
                }
            }
        }
    }

    /**
     * When initialCode is non-null it prefills the field; null leaves the field empty.
     */
    fun showVoucherCodeDialog(initialCode: String?) {
        val redeemVoucherCode = viewModel::redeemVoucherCode
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_redeem_voucher, null, false)
        // This follows the same pattern as the about dialog: missingId names the first required
        // view that was not found.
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
                    .h(R.string.dialog_voucher_code)
                    .i(rootLayout)
                    .c()
                    .e(R.string.ok, DialogClickListener(4, textInputEditText, redeemVoucherCode))
                    .create()
                textInputEditText.post(DispatchRunnable(dialog, textInputEditText, this, 8))
                // The counter shows the length against 25 but does not by itself stop longer
                // input.
                textInputLayout.counterMaxLength = 25
                // The watcher is added after setText, so a prefilled code does not trigger it. It
                // is also added before show().
                textInputEditText.addTextChangedListener(DialogTextWatcher(dialog))
                dialog.show()
                return
            }
        }
        ErrorHelper.throwNullPointer("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
    }

}
