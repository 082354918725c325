/*
 * Tests premium and ad-free features through MainActivity under Robolectric while a BackendServer
 * on port 8765 validates purchase tokens. The tests reach the app's dependency graph through
 * component: register opens a client session on the backend, and adRotator is preloaded with test
 * native ads. start builds the activity and idles the looper; openPremiumDialog and choose then
 * drive the drawer's premium dialog. A purchase is set on BillingClient before the option is
 * chosen, and a token counts as valid only after server.setValidPurchaseToken. Other tests call
 * the reward and validation callbacks directly with fixed numbers and read the results from the
 * repository and its prefs.
 */
package net.torlatra.appsales.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import app.highlights.callbacks.PremiumValidationCallback
import backend.BackendServer
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R
import net.torlatra.appsales.idleUntil
import net.torlatra.appsales.layOut
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AdLoadState
import unnamed.MainActivityCallback
import unnamed.SaleListAdapter
import java.io.IOException
import java.time.Duration

/** Premium purchase, rewarded ad-free time and the native-ad rows, through MainActivity's drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PremiumTest {
    private lateinit var server: BackendServer

    @Before fun setUp() { server = BackendServer.start(8765) }
    @After fun tearDown() = server.stop()

    /**
     * Each read casts the application's generated component to AppComponent, from which apiService
     * and adRotator are taken.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as AppSalesApplication).generatedComponent() as AppComponent

    /** The client's session with the backend, as the program registers it once FCM hands it a token (none under Robolectric). */
    private fun register() = component.apiService.get().registerClient("fcm-token-1").blockingGet()

    private fun start(): MainActivity {
        // setup() brings the activity up to resumed, and idle() then runs the work it posted to
        // the main looper.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The drawer footer's premium button: product query, then the premium dialog. */
    private fun openPremiumDialog(activity: MainActivity): AlertDialog {
        // Clicking the button queries the products before showing the dialog, so the looper is
        // idled before the latest dialog is taken.
        activity.navigationDrawerFooterBinding.premiumButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun choose(dialog: AlertDialog, option: Int) {
        // Selects the option at that list position, and the positive button then confirms it.
        dialog.listView.performItemClick(dialog.listView, option, option.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The label of each option in list order.
     */
    private fun options(dialog: AlertDialog) = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }

    @Test fun withUnpaidBillingTheDialogOffersTheProductsAndPremiumStaysOff() {
        val activity = start()
        val dialog = openPremiumDialog(activity)
        val offered = options(dialog)
        // The dialog offers three options. The first two carry the monthly and yearly prices, and
        // the rewarded-video test below chooses position 2.
        assertEquals(3, offered.size)
        assertTrue(offered[0], offered[0].contains("$1.99"))
        assertTrue(offered[1], offered[1].contains("$14.99"))
        choose(dialog, 1)
        // A condition that never holds makes idleUntil spend all 10 of its tries, giving any
        // purchase flow time to run before the assertions.
        idleUntil(10) { false }
        val repository = activity.viewModel.repository
        assertFalse(repository.premiumState.value!!)
        // Premium stays off both in memory and in the stored "pu" flag.
        assertFalse(repository.sharedPrefs.prefs.getBoolean("pu", false))
    }

    @Test fun aTestSetPurchaseValidatedByTheBackendTurnsPremiumOnAndDropsTheNativeAdRows() {
        // The ad server's part: five native ads held by the graph's rotator, as its load listener stores them.
        register()
        // The rotator comes from the same graph the activity uses, so the ads added here are the
        // ones the list shows.
        val rotator = component.adRotator.get()
        repeat(5) { rotator.ads.add(TestNativeAd()) }
        // Marked as loaded at the current time, so the rotator already holds ready ads when the
        // activity starts.
        rotator.loadState = AdLoadState.LOADED
        rotator.lastLoadTime = System.currentTimeMillis()
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.rv_itemlist)!!
        // Re-reads the adapter's items on every call, because the list is replaced as data
        // arrives.
        val items = { (list.adapter as SaleListAdapter).items }
        // Polls up to 80 times at 100 ms until more than five rows carry a sale.
        assertTrue(idleUntil(80, Duration.ofMillis(100)) { items().count { it.sale != null } > 5 })
        layOut(list, 4000)
        // Before the purchase, the first row of view type 3 sits at index 3.
        assertEquals(3, items().indexOfFirst { it.viewType == 3 })

        // The test purchase and the valid token are both set before the option is chosen, so
        // billing returns that purchase and the server accepts it.
        BillingClient.setTestPurchase(activity, "as_premium_yearly", "token-yearly-1")
        server.setValidPurchaseToken("token-yearly-1")
        choose(openPremiumDialog(activity), 1)
        val repository = activity.viewModel.repository
        // Premium must turn on, be stored under "pu", and leave no rows of view type 3 in the
        // list.
        assertTrue(idleUntil(50, Duration.ofMillis(100)) { repository.premiumState.value!! })
        assertTrue(repository.sharedPrefs.prefs.getBoolean("pu", false))
        assertTrue(idleUntil(20) { items().none { it.viewType == 3 } })
        // The validated purchase is acknowledged with the store.
        assertTrue(idleUntil(20) { !repository.sharedPrefs.prefs.getBoolean("premium_ack_required", true) })
        // Once premium, the footer hides its premium button.
        assertEquals(android.view.View.GONE, activity.navigationDrawerFooterBinding.premiumButton.visibility)
    }

    @Test fun aRewardedVideosRewardAddsADayOfAdFreeTime() {
        val activity = start()
        // The replacement ad grants its reward as soon as it is shown.
        activity.rewardedAd = WatchedRewardedAd()
        choose(openPremiumDialog(activity), 2)
        val repository = activity.viewModel.repository
        // A reward of amount 1 adds 1440 minutes, one day.
        assertEquals(1440, repository.affiliateMinutesLeft)
        val header = activity.navigationDrawerHeaderBinding.adFreeStatusView
        // The header's ad-free status uses the plural string with a count of 1.
        assertEquals(activity.resources.getQuantityString(R.plurals.premium_status_days_left, 1, 1),
            header.findViewById<TextView>(R.id.tv_adfree_status)!!.text.toString())
    }

    // Rule: ad-free time adds up to seven days at most.
    @Test fun rewardsAddUpToSevenDaysAtMost() {
        val activity = start()
        val prefs = activity.viewModel.repository.sharedPrefs.prefs
        // Stores 9000 under "af_m_l" and the current time under "af_i_t" before the reward
        // arrives.
        prefs.putInt(9000, "af_m_l")
        prefs.putLong(System.currentTimeMillis(), "af_i_t")
        MainActivityCallback(activity, 3).onUserEarnedReward(OneDay)
        // 9000 plus the 1440 of one more day is 10440, which passes 10080 (7 × 1440), so the total
        // stops at 10080.
        assertEquals(10080, activity.viewModel.repository.affiliateMinutesLeft)
    }

    // Rule: a failing re-check keeps premium for seven days, then it expires.
    @Test fun failedRechecksEndPremiumOnlyAfterSevenDays() {
        val activity = start()
        val repository = activity.viewModel.repository
        // The callback takes the view model of the highlights fragment currently on display.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as HighlightsFragment
        repository.sharedPrefs.prefs.putBoolean("pu", true)
        repository.premiumState.value = true
        // With a first argument of 24 × 7 = 168, a failed re-check leaves premium on. With 169,
        // premium ends and "pu" is cleared.
        PremiumValidationCallback(24L * 7, fragment.viewModel).accept(IOException("unreachable"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(repository.premiumState.value!!)
        PremiumValidationCallback(24L * 7 + 1, fragment.viewModel).accept(IOException("unreachable"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(repository.premiumState.value!!)
        assertFalse(repository.sharedPrefs.prefs.getBoolean("pu", true))
    }

    @Test fun theDetailSheetsPriceHistoryLockOpensThePremiumDialog() {
        val activity = start()
        // Opens the details sheet for an app directly, without a tap on a row.
        activity.showAppDetails("com.example.pocketchess", "test", null)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("AppDetailBottomSheetM3")!!
        sheet.requireView().findViewById<android.view.View>(R.id.bt_premium)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Three options show that the lock opened the premium dialog.
        assertEquals(3, options(ShadowDialog.getLatestDialog() as AlertDialog).size)
    }

    // Restore at start: a purchase the backend refused is validated again when the app next starts, then acknowledged.
    @Test fun anOwnedPurchaseIsRestoredAtTheNextStart() {
        register()
        val first = start()
        // The backend does not know this token yet, so the first purchase is refused and premium
        // stays off.
        BillingClient.setTestPurchase(first, "as_premium_monthly", "token-monthly-1")
        choose(openPremiumDialog(first), 0)
        // Waits out 20 rounds of 100 ms, letting the refused validation finish before the
        // assertion.
        idleUntil(20, Duration.ofMillis(100)) { false }
        val repository = first.viewModel.repository
        assertFalse(repository.premiumState.value!!)
        // The token becomes valid only now, between the two starts.
        server.setValidPurchaseToken("token-monthly-1")
        // A second activity starts. The repository read through the first activity is the same one
        // the application holds, so it reflects the restore.
        start()
        assertTrue(idleUntil(50, Duration.ofMillis(100)) { repository.premiumState.value!! })
        assertTrue(idleUntil(20) { !repository.sharedPrefs.prefs.getBoolean("premium_ack_required", true) })
    }

    // Consent at start: the UMP update allows ads, and the application initialises the ads SDK.
    @Test fun theConsentRequestAtStartInitialisesAds() {
        val activity = start()
        // initializeComplete on the application shows the ads SDK was initialised during start.
        assertTrue((activity.application as AppSalesApplication).initializeComplete)
    }

    @Test fun theHeaderShowsTheLoginNameAndItsSignOutDropsTheLogin() {
        register()
        // Signs in with Google on the backend after registering, so the first start already shows
        // the name.
        component.apiService.get().authGoogleUser("google-id-token-1", "Ada").blockingGet()
        val activity = start()
        val name = activity.navigationDrawerHeaderBinding.tvDrawerLoginName
        assertEquals("Ada", name.text.toString())
        // A click on the header opens the account dialog, and its positive button signs out.
        activity.navigationDrawerHeaderBinding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Sign-out completes asynchronously, so the test polls until the name returns to the
        // not_signed_in text.
        assertTrue(idleUntil(50, Duration.ofMillis(100)) { name.text.toString() == activity.getString(R.string.not_signed_in) })
    }

    @Test fun signingInFromTheHeaderStartsGoogleSignIn() {
        val activity = start()
        // Taking this intent off the queue makes the later read return the sign-in intent.
        shadowOf(activity).nextStartedActivityForResult // the first start's notification-permission request
        activity.navigationDrawerHeaderBinding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // SignInButton hands its listener to the button inside it.
        dialog.findViewById<android.view.ViewGroup>(R.id.bt_sign_in)!!.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Google's sign-in screen (play-services-auth builds the intent), its result going to AuthCallbacks.
        val started = shadowOf(activity).nextStartedActivityForResult?.intent
        // Matches "signin" or "sign_in" in any case within the intent's text, and prints the
        // intent if the match fails.
        assertTrue("$started", started != null && Regex("(?i)sign_?in").containsMatchIn(started.toString()))
    }

    /**
     * A reward of amount 1 with type "day", shared by the reward tests.
     */
    private object OneDay : RewardItem {
        override fun getAmount() = 1
        override fun getType() = "day"
    }

    /** A rewarded video that the user watches to the end. */
    private class WatchedRewardedAd : RewardedAd() {
        /**
         * Calls the listener at once and on the same thread, so the reward is granted inside show.
         */
        override fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
            onUserEarnedRewardListener.onUserEarnedReward(OneDay)
    }

    /**
     * A native ad with fixed texts, a 4.5 rating, no icon and a destroy that does nothing.
     */
    private class TestNativeAd : NativeAd() {
        override fun destroy() {}
        override fun getStore() = "Google Play"
        override fun getAdvertiser() = "Advertiser"
        override fun getHeadline() = "Headline"
        override fun getBody() = "Body"
        override fun getCallToAction() = "Install"
        override fun getStarRating() = 4.5
        override fun getIcon(): Image? = null
    }
}
