package app.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.perf.metrics.Trace
import unnamed.AdLoadState
import unnamed.AnalyticsLogger
import unnamed.NativeAdRotator
import util.trace.TraceUtils

/**
 * Finishes the trace as failed on a load error and as successful from onAdLoaded().
 */
class NativeAdListener(val trace: Trace, val nativeAdFetcher: NativeAdRotator) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        // mark the loader as failed
        nativeAdFetcher.loadState = AdLoadState.NOT_LOADED
        AnalyticsLogger.logAppError(nativeAdFetcher.analytics, "loadNativeAds", "errorCode: ${error.code}")
        nativeAdFetcher.analytics.logEvent("native_ad_failed_to_load", null)
        TraceUtils.finishTrace(trace, false)
    }

    override fun onAdLoaded() {
        TraceUtils.finishTrace(trace, true)
    }

    override fun onAdClicked() {
        nativeAdFetcher.analytics.logEvent("native_ad_click", null)
    }
}
