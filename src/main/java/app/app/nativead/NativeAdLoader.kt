/*
 * Rotates loaded native ads per extension id, each id with its own cursor that nextAd reads
 * through resolveAdIndex, wraps by the list size and then advances by one.
 */
package app.nativead

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class NativeAdLoader(val context: Context, val analytics: FirebaseAnalytics, val remoteConfig: FirebaseRemoteConfig) {
    var lastLoadTime: Long = 0

    // 2 is the loaded state checked by isReady()
    var state = 1

    val adIndexes = HashMap<Int, Int>()
    val ads = ArrayList<NativeAd>()

    fun resolveAdIndex(extId: Int): Int {
        val stored = adIndexes[extId]
        if (stored != null) return stored
        // default starting offset per extension id
        return when (extId) {
            // With three ads, id 1 first gets ads[2] and stores 3, so its next call gets ads[0].
            1 -> 2
            3 -> 3
            else -> 0
        }
    }

    fun nextAd(extId: Int): NativeAd? {
        if (ads.isNullOrEmpty()) return null
        val nextIndex = resolveAdIndex(extId)
        val ad = ads[nextIndex % ads.size]
        // The stored cursor keeps growing; only the list read wraps it.
        adIndexes[extId] = nextIndex + 1
        return ad
    }

    fun isReady(): Boolean {
        return state == 2 && ads.size > 0
    }
}
