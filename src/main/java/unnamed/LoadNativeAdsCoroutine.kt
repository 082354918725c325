/*
 * Loads native ads for the app list inside a coroutine: LoadNativeAdsCoroutine adapts
 * loadNativeAds to a (CoroutineScope, Continuation) function. loadNativeAds waits for ad
 * initialization, then starts a load on the adManager unless a load is running or LOADED ads are
 * under 30 days old. Loaded ads and errors arrive later through the listeners handed to the
 * AdLoader.
 */
package unnamed

import android.provider.Settings
import app.nativead.NativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.perf.FirebasePerformance
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R

/**
 * The coroutine body AppListViewModel.reload launches in the view model's scope: [loadNativeAds].
 */
class LoadNativeAdsCoroutine(
    private val viewModel: AppListViewModel,
    private val completion: Continuation<*>?,
    private val label: Int
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * startCoroutineUninterceptedOrReturn runs the body on the calling thread and returns
     * COROUTINE_SUSPENDED when it suspends, as it does in delay.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { loadNativeAds(viewModel) }.startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * Waits until ads are initialized, then loads native ads through the view model's [AdManager].
 */
suspend fun loadNativeAds(thiz: AppListViewModel) {
    // Polls every 10 ms; delay is cancellable, so cancelling the scope ends the wait.
    while (!thiz.getApplication<AppSalesApplication>().initializeComplete) {
        delay(10L)
    }
    // Load missing ads
    with(thiz.adManager) {
        // Whole days since the last load, rounded down: 29.9 days gives 29 and keeps LOADED ads,
        // while 30 days or more reloads.
        val lastUpdateInDays =
            (System.currentTimeMillis() - lastLoadTime) / (1000 * 60 * 60 * 24).toLong()
        if (loadState == AdLoadState.LOADING || (loadState == AdLoadState.LOADED && lastUpdateInDays < 30)) return

        ads.clear()
        loadState = AdLoadState.LOADING
        // A missing setting or any value other than "true" selects the production id.
        val adId = context.getString(
            if ("true" == Settings.System.getString(
                    context.contentResolver,
                    "firebase.test.lab"
                )
            ) R.string.config_native_ads_test_id
            else R.string.config_native_ads_id
        )

        // Start performance Trace
        // The trace is started before the request and is handed to NativeAdListener.
        val trace = FirebasePerformance.getInstance().newTrace("load_native_ad").apply {
            putAttribute("ad_id", adId)
            start()
        }
        val adLoader = AdLoader.Builder(context, adId)
            .forNativeAd(CallbackListener(this, 20))
            .withAdListener(NativeAdListener(trace, this))
            .withNativeAdOptions(NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build())
            .build()
        // Requests at most five native ads in this load.
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        analytics.logEvent("native_ads_load", null)
    }
}
