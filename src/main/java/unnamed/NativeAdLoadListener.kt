package unnamed

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils

/**
 * Ends the native-ad load trace of [NativeAdRotator]: a failed load leaves the rotator not loaded.
 */
class NativeAdLoadListener(val trace: Trace, val adRotator: NativeAdRotator) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        adRotator.loadState = AdLoadState.NOT_LOADED
        AnalyticsLogger.logAppError(adRotator.analytics, "loadNativeAds", "errorCode: ${error.code}")
        adRotator.analytics.logEvent("native_ad_failed_to_load", null)
        TraceUtils.finishTrace(trace, false)
    }

    override fun onAdLoaded() {
        TraceUtils.finishTrace(trace, true)
    }

    override fun onAdClicked() {
        adRotator.analytics.logEvent("native_ad_click", null)
    }
}
