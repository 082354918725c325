/*
 * Hosts the tab fragments in a NavHostFragment driven by the bottom navigation, toolbar and
 * drawer, and wires their listeners and the view model observers in onCreate. It also runs the
 * premium subscription path. A BillingClient built in onCreate reports back to this activity,
 * which restores purchases once setup succeeds and queries the premium products in
 * launchPurchaseFlow. onPurchasesVerified builds the choice dialog, and purchases completed in the
 * billing flow go to viewModel.validatePurchase with purchaseSource. Rewarded ads are loaded ahead
 * into rewardedAd and used one at a time by showRewardedAdDialog. binding and billingClient are
 * lateinit, so navController, the drawer views and the billing methods need onCreate to have run
 * first.
 */
package net.torlatra.appsales.ui.main

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.billing.NavDestinationListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.appbar.AppBarLayout
import net.torlatra.appsales.firebase.remoteconfig.AppSalesRemoteConfig
import net.torlatra.appsales.firebase.remoteconfig.RewardedAdsConfigType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.torlatra.appsales.R
import net.torlatra.appsales.databinding.ActivityMainBinding
import net.torlatra.appsales.databinding.NavigationDrawerFooterBinding
import net.torlatra.appsales.databinding.NavigationDrawerHeaderBinding
import unnamed.AnalyticsLogger
import unnamed.AuthCallbacks
import unnamed.MainActivityCallback
import unnamed.MainActivityCallback2
import unnamed.MainLayoutChangeListener
import unnamed.Markers
import unnamed.MenuItemSelectHandler
import unnamed.NotificationCategoryAdapter
import unnamed.NotificationSettingsSaver
import unnamed.PurchaseLauncher
import unnamed.SwitchClickListener
import kotlin.jvm.internal.Ref

/**
 * The main screen: bottom navigation over the tab fragments of mobile_navigation, the drawer and
 * the app bar.
 */
class MainActivity : Hilt_MainActivity(), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Assigned first thing in onCreate; navController and every view accessor below read through
     * it and throw an uninitialized-property error before then.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Created on first access by viewModels() through the default factory, which Hilt_MainActivity
     * replaces with Hilt's activity factory.
     */
    override val viewModel: MainViewModel by viewModels()

    /**
     * Resolved on every access rather than cached: it looks up the fragment container and fails if
     * that container holds no NavHostFragment.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment).navController

    /**
     * Written by launchPurchaseFlow and read by onPurchasesUpdated, so a purchase is attributed to
     * the most recent flow started; it stays null if an update arrives with no flow started.
     */
    var purchaseSource: String? = null

    /**
     * Kept so that onSupportNavigateUp uses the same top-level destinations and drawer that the
     * action bar was set up with.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    lateinit var navigationDrawerHeaderBinding: NavigationDrawerHeaderBinding

    lateinit var navigationDrawerFooterBinding: NavigationDrawerFooterBinding

    /** The ad-free info card; hidden for premium users (none in this layout). */
    var adFreeView: View? = null

    /**
     * Built and connected in onCreate with this activity as both the purchase listener and the
     * connection listener; pending one-time purchases are enabled.
     */
    lateinit var billingClient: BillingClient

    /** The rewarded video loaded for the premium dialog's "1 day" option; null until one loads. */
    var rewardedAd: RewardedAd? = null

    /** The yearly premium product offered beside "as_premium_monthly". */
    val premiumSkuYearly: String get() = Markers.premiumSkus[1]

    /** Drawer item "notifications": a grant opens the notification settings dialog. */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallback(this, 0)::onActivityResult)

    /** The one-time request at the first start on API 33+. */
    private val firstPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallback(this, 1)::onActivityResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinator, AuthCallbacks(this))
        setSupportActionBar(binding.toolbar)
        // navController looks up the fragment container, so this has to follow setContentView,
        // which inflates it.
        binding.bottomNavigationView.setupWithNavController(navController)
        // The tabs are top-level destinations; the toolbar's navigation button opens the drawer.
        appBarConfiguration = AppBarConfiguration(binding.bottomNavigationView.menu, binding.drawerLayout)
        // Must come after setSupportActionBar, because it drives the support action bar's title
        // and up button.
        setupActionBarWithNavController(navController, appBarConfiguration)
        val drawerCallback = MainActivityCallback(this, 2)
        binding.navigationView.setNavigationItemSelectedListener(drawerCallback)
        // The header at index 0 is bound once here; the ad-free observer below and
        // updateAdFreeDeadline both write into this binding.
        navigationDrawerHeaderBinding = NavigationDrawerHeaderBinding.bind(binding.navigationView.getHeaderView(0))
        navigationDrawerHeaderBinding.root.setOnClickListener { showSignInDialog() }
        // The !! makes a layout without the footer fail at startup rather than on a later click.
        navigationDrawerFooterBinding = NavigationDrawerFooterBinding.bind(binding.navigationView.findViewById<View>(R.id.navigation_drawer_footer)!!)
        navigationDrawerFooterBinding.premiumButton.setOnClickListener { launchPurchaseFlow("drawer") }
        // Opens the search screen, as app/handlers/MultiClickListener kind 1 (out of the build) does.
        binding.fab.setOnClickListener { navController.navigate(R.id.navigation_search, null, androidx.navigation.NavOptions.Builder()
            .setEnterAnim(R.anim.activity_transition_enter).setExitAnim(R.anim.activity_transition_exit).build()) }
        binding.bottomNavigationView.addOnLayoutChangeListener(MainLayoutChangeListener(this))
        navController.addOnDestinationChangedListener(NavDestinationListener(this))
        observeViewModel()
        val repository = viewModel.repository
        // MainActivityCallback2 kinds 0, 1, 2 and 4 are the same ones that the render helpers
        // further down invoke directly; kind 3 has no helper. All of these observers stop with
        // this activity's lifecycle.
        repository.loginState.observe(this, MainActivityCallback2(this, 0))
        viewModel.resultFlow.observe(this, MainActivityCallback2(this, 1))
        repository.premiumState.observe(this, MainActivityCallback2(this, 2))
        viewModel.subscriptionEvents.observe(this, MainActivityCallback2(this, 3))
        viewModel.fetchDealsLiveData.observe(this, MainActivityCallback2(this, 4))
        viewModel.toastMessage.observe(this) { android.widget.Toast.makeText(this, it, android.widget.Toast.LENGTH_SHORT).show() }
        // Premium or ad-free time changed (a reward, a purchase, an expiry): the header shows the ad-free time left.
        repository.alertsEnabledState.observe(this) { navigationDrawerHeaderBinding.adFreeStatusView.setAdFreeMinutesLeft(repository.affiliateMinutesLeft) }
        requestConsent()
        loadRewardedAd()
        billingClient = BillingClient.newBuilder(this).setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // Connection is asynchronous; the outcome arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected on this activity.
        billingClient.startConnection(this)
        // The request runs only on API 33 and up, where POST_NOTIFICATIONS exists, and only while
        // the "not_per_req" preference is unset or false; nothing in this class writes that flag.
        if (Build.VERSION.SDK_INT >= 33 && !repository.sharedPrefs.prefs.getBoolean("not_per_req", false))
            firstPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Billing set up: restore purchases, and query again while an acknowledgement is pending. */
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
            // The second subscription query uses callback kind 5 instead of 6. It runs only when
            // "premium_ack_required" is true and the client reports ready.
            if (viewModel.repository.sharedPrefs.prefs.getBoolean("premium_ack_required", false) && billingClient.isReady) {
                val listener = MainActivityCallback(this, 5)
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), listener::onPurchasesQueried)
            }
            return
        }
        // A failed setup is only logged with its code. Nothing retries the connection, because
        // onBillingServiceDisconnected is empty.
        AnalyticsLogger.logAppError(firebaseAnalytics, "BillingClient", "SetUp failed: " + result.responseCode)
    }

    override fun onBillingServiceDisconnected() {}

    /** A purchase made in the billing flow is validated with the backend for [purchaseSource]. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Cancelled or failed purchase flows end here without any message.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // Only the first purchase whose products include one of Markers.premiumSkus is used; a
        // null list, or one with no premium product, returns.
        val purchase = purchases?.firstOrNull { p -> Markers.premiumSkus.any { it in p.products } } ?: return
        // Only the purchase's first product id is sent, and a missing order id becomes an empty
        // string.
        viewModel.validatePurchase(purchase.purchaseToken, purchase.products.first(), purchase.orderId ?: "", purchase.isAcknowledged, purchaseSource)
    }

    /** Restores a premium purchase made before (MainActivityCallback default kind validates it). */
    fun queryPurchases() {
        // Only subscriptions are queried; each result goes to MainActivityCallback kind 6.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            MainActivityCallback(this, 6)::onPurchasesQueried
        )
    }

    fun acknowledgePurchase(token: String) {
        // The acknowledgement result also goes to kind 6, through its onPremiumAcknowledged.
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
            MainActivityCallback(this, 6)::onPremiumAcknowledged
        )
    }

    /**
     * This acknowledges rather than consumes; it and acknowledgePremiumPurchase both end in the
     * same acknowledgePurchase call.
     */
    fun consumePurchase(token: String) = acknowledgePurchase(token)

    fun acknowledgePremiumPurchase(token: String) = acknowledgePurchase(token)

    /**
     * A new MenuItemSelectHandler is invoked as a function; because it suspends, callers need a
     * coroutine.
     */
    suspend fun handleNavigationItem(item: MenuItem) = MenuItemSelectHandler(this, item)()

    /**
     * These helpers run an observer kind from onCreate on a caller-supplied value, without waiting
     * for the LiveData to change.
     */
    fun renderLoginStatus(signedIn: Boolean) = MainActivityCallback2(this, 0).onChanged(signedIn)

    fun renderPremiumStatus(premium: Boolean) = MainActivityCallback2(this, 2).onChanged(premium)

    fun renderBottomNavigationState(state: MainViewModel.BottomNavigationState) = MainActivityCallback2(this, 1).onChanged(state)

    fun clearAndReloadAppList(clear: Boolean) = MainActivityCallback2(this, 4).onChanged(clear)

    fun getRemoteConfig() = firebaseRemoteConfig

    /** The drawer header shows the ad-free minutes left until [deadline] (epoch millis; none: 0). */
    fun updateAdFreeDeadline(deadline: Long?) {
        // Integer division truncates: a deadline 90 minutes ahead gives 90, one 30 seconds ahead
        // gives 0, and one already past gives a negative count.
        val minutesLeft = if (deadline == null) 0L else (deadline - System.currentTimeMillis()) / 60000L
        // Negative counts are clamped to 0 before the Long is narrowed to Int for display.
        navigationDrawerHeaderBinding.adFreeStatusView.setAdFreeMinutesLeft(minutesLeft.coerceAtLeast(0L).toInt())
    }

    /** Leaving the watch list hides its add-apps button. */
    fun onLeftWatchlist() {
        // isOrWillBeHidden is also true during a running hide animation, so that animation is not
        // restarted.
        if (!binding.fab.isOrWillBeHidden) binding.fab.hide()
    }

    /** The notification settings: push switches and push categories, saved by NotificationSettingsSaver. */
    fun showNotificationSettingsDialog() {
        // The dialog starts from the current repository values. Cancel has no listener, so only OK
        // reaches NotificationSettingsSaver, which receives those starting values alongside the
        // adapter through SwitchClickListener kind 3.
        val repository = viewModel.repository
        val notifySales = repository.isSalesNotifyEnabled
        val notifyWatchlist = repository.isWatchListNotifyEnabled
        val categories = repository.pushCategoryIds
        val adapter = NotificationCategoryAdapter(this, notifySales, notifyWatchlist, categories, true, true, true, null)
        val list = androidx.recyclerview.widget.RecyclerView(this)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        list.adapter = adapter
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_notifications_title)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, SwitchClickListener(3, NotificationSettingsSaver(notifySales, notifyWatchlist, categories, this), adapter))
            .show()
    }

    /** Starts the premium purchase offered from [source] (e.g. the price-history sheet). */
    fun launchPurchaseFlow(source: String) {
        // The source is stored before the asynchronous query so that onPurchasesUpdated can
        // attribute the purchase. The open event is logged even if the query later fails.
        purchaseSource = source
        firebaseAnalytics.logEvent("premium_dialog_opened", Bundle().apply { putString("source", source) })
        // Every id in Markers.premiumSkus is requested as a subscription in a single query.
        val products = Markers.premiumSkus.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            onProductDetailsResult(result, list, source)
        }
    }

    /** Both premium products must come back; otherwise a toast and a logged failure. */
    private fun onProductDetailsResult(billingResult: BillingResult, productDetailsList: List<ProductDetails>, source: String?) {
        // Response code 0 means OK. Success needs both the yearly id (premiumSkus[1]) and
        // "as_premium_monthly" in the results; extra products are allowed. If either one is
        // missing, the toast below shows even though the code is OK.
        if (billingResult.responseCode == 0 && productDetailsList.map { it.productId }.containsAll(listOf(premiumSkuYearly, "as_premium_monthly"))) {
            // Stored only on success, so a failed query leaves the previous list in place.
            skuDetailsList = productDetailsList
            // This result can arrive off the main thread.
            runOnUiThread(unnamed.DispatchRunnable(this, productDetailsList, source))
            return
        }
        android.widget.Toast.makeText(this, getString(R.string.error_code_unknown), android.widget.Toast.LENGTH_SHORT).show()
        AnalyticsLogger.logAppError(firebaseAnalytics, "BillingClient", "queryProductDetailsAsync failed")
    }

    /** The product details queried for [source]'s premium offer (DispatchRunnable type 4). */
    var skuDetailsList: List<ProductDetails> = emptyList()

    /** The premium dialog: 1 month, 12 months, or 1 day for a rewarded video. */
    fun onPurchasesVerified(source: String?, products: List<*>) {
        // Each entry is cast to ProductDetails. A product that was not found stays null, and its
        // price then falls back to an empty string.
        val monthly = products.firstOrNull { (it as ProductDetails).productId == "as_premium_monthly" } as ProductDetails?
        val annual = products.firstOrNull { (it as ProductDetails).productId == premiumSkuYearly } as ProductDetails?
        val price = { p: ProductDetails? -> p?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "" }
        val options = arrayOf(
            getString(R.string.premium_option_1_month, price(monthly)),
            getString(R.string.premium_option_12_months, price(annual)),
            getString(R.string.premium_option_1_day)
        )
        // A mutable Int box shared by the choice listener and SwitchClickListener kind 2. It
        // starts at 1, the 12-month option, and each tap overwrites it with the tapped index 0, 1
        // or 2.
        val checked = Ref.IntRef().apply { element = 1 }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.drawer_premium_button)
            .setSingleChoiceItems(options, checked.element) { _, which -> checked.element = which }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.dialog_get_premium_upgrade_now, SwitchClickListener(2, PurchaseLauncher(0, this, monthly, annual, source), checked))
            .show()
    }

    /** Loads a rewarded video for non-premium users unless remote config disables rewarded ads. */
    fun loadRewardedAd() {
        // Returns early while an ad is already held, when premiumState is true, or when remote
        // config disables rewarded ads. A premiumState with no value yet does not stop the load,
        // so the call from onCreate can load an ad before premium status is known.
        if (rewardedAd != null || viewModel.repository.premiumState.value == true ||
            AppSalesRemoteConfig.getRewardedAdsConfigType(firebaseRemoteConfig) == RewardedAdsConfigType.DISABLED) return
        RewardedAd.load(this, getString(R.string.config_rewarded_ad_id), AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            // The ad is held until showRewardedAdDialog takes it; further loads are skipped while
            // it is set.
            override fun onAdLoaded(ad: RewardedAd) { rewardedAd = ad }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // rewardedAd stays null after a failure, so the next loadRewardedAd call tries
                // again.
                AnalyticsLogger.logAppError(firebaseAnalytics, "loadRewardedAd", "errorCode: ${loadAdError.code}")
            }
        })
    }

    /** A day without ads for a rewarded video: the loaded video is shown, its reward goes to MainActivityCallback. */
    fun showRewardedAdDialog() {
        val ad = rewardedAd
        // With no ad ready, the dialog explains this and a load starts, so a later attempt can
        // succeed.
        if (ad == null) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.premium_option_1_day)
                .setMessage(R.string.rewarded_ad_not_available)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            loadRewardedAd()
            return
        }
        // The field is cleared before showing, so the same ad is never shown twice and the
        // loadRewardedAd call below is not skipped by its non-null check.
        rewardedAd = null
        // Reward and show events go to MainActivityCallback kind 3.
        ad.show(this, MainActivityCallback(this, 3))
        loadRewardedAd()
    }

    /** The watch list shows the add-apps button again when it comes back. */
    fun showFabIfHidden() {
        if (binding.fab.isOrWillBeHidden) binding.fab.show()
    }

    /**
     * navigateUp with the drawer configuration opens the drawer on top-level tabs; if the
     * NavController handles nothing, the superclass decides.
     */
    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    override fun setToolbarOffset(offsetX: Int, offsetY: Int) {
        // The left padding takes offsetX and the right padding takes offsetY; top and bottom
        // padding are kept.
        binding.toolbar.setPadding(offsetX, binding.toolbar.paddingTop, offsetY, binding.toolbar.paddingBottom)
    }

    override fun setScrollRange(min: Int, max: Int) {
        // Only max is used, as bottom padding on the bottom navigation; min is ignored and the
        // other sides are set to 0.
        binding.bottomNavigationView.setPadding(0, 0, 0, max)
    }

    /**
     * These accessors hand views to the superclass. Each reads through binding, so they must not
     * be called before onCreate.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout = binding.coordinator

    override fun getAnchorView(): View = binding.bottomNavigationView

    override fun getAppBarLayout(): AppBarLayout = binding.appBar
}
