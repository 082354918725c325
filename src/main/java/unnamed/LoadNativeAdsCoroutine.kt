package unnamed

import android.os.RemoteException
import android.provider.Settings
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.internal.client.zzr
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.internal.ads.zzbst
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.R

/**
 * Waits until ads are initialized, then loads native ads through the view model's [AdManager].
 */
suspend fun loadNativeAds(thiz: AppListViewModel) {
    // This polls every 10 ms with no timeout until ads report as initialized.
    while (!thiz.getApplication<AppSalesApplication>().adsInitialized) {
        CoroutineDelay.delay(10L)
    }
    // Load missing ads
    with(thiz.adManager) {
        // The age is counted in whole days. For example, 2,592,000,000 ms / 86,400,000 = 30, so
        // the ads reload.
        val lastUpdateInDays =
            (System.currentTimeMillis() - lastLoadTime) / (1000 * 60 * 60 * 24).toLong()
        // The load is skipped while one is running, or when the last load is fewer than 30 days
        // old.
        if (loadState == AdLoadState.LOADING || (loadState == AdLoadState.LOADED && lastUpdateInDays < 30)) return

        ads.clear()
        loadState = AdLoadState.LOADING
        // The test ad id is used only when the "firebase.test.lab" system setting equals "true".
        val adId = context.getString(
            if ("true" == Settings.System.getString(
                    context.contentResolver,
                    "firebase.test.lab"
                )
            ) R.string.config_native_ads_test_id
            else R.string.config_native_ads_id
        )

        // Start performance Trace
        FirebasePerformance.a()
        // The trace is started before the request and is handed to NativeAdLoadListener.
        val trace = Trace.b("load_native_ad").apply {
            putAttribute("ad_id", adId)
            start()
        }
        val builder = AdLoader.Builder(context, adId)
        val nativeAdCallback = AdManagerCallback(this, 20)
        try {
            // A RemoteException here is only logged, and the load continues.
            builder.b.m5(zzbst(nativeAdCallback))
        } catch (e: RemoteException) {
            zzo.h("Failed to add google native ad listener", e)
        }
        builder.b(NativeAdLoadListener(trace, this))
        val optionsBuilder = NativeAdOptions.Builder()
        optionsBuilder.a = true
        builder.c(NativeAdOptions(optionsBuilder))
        val adLoader = builder.a()

        val adRequest = AdRequest(AdRequest.Builder()).a
        try {
            adLoader.b.Y0(zzr.a(adLoader.a, adRequest), 5)
        } catch (e: RemoteException) {
            zzo.e("Failed to load ads.", e)
        }

        firebaseAnalytics.a(null, "native_ads_load")
    }
}

/**
 * Collects [flow] with the shared collector.
 */
suspend fun collectFlow(flow: ObservableFlow) {
    flow.collect(FlowCollectorHolder.collector)
}
