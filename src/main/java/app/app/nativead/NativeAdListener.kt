package app.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.perf.metrics.Trace
import app.util.AnalyticsUtils
import tracing.TraceUtils

/**
 * Finishes the trace as failed on a load error and as successful from i().
 */
class NativeAdListener(val trace: Trace, val nativeAdFetcher: NativeAdLoader) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        // mark the loader as failed
        nativeAdFetcher.state = 4
        AnalyticsUtils.logAppError(nativeAdFetcher.analytics, "loadNativeAds", "errorCode: ${error.code}")
        nativeAdFetcher.analytics?.a(null, "native_ad_failed_to_load")
        TraceUtils.finishTrace(trace, false)
    }

    override fun i() {
        TraceUtils.finishTrace(trace, true)
    }

    override fun r() {
        nativeAdFetcher.analytics?.a(null, "native_ad_click")
    }
}
