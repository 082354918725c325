/*
 * Row model: a type code, with an optional app or native ad.
 */
package unnamed

import com.google.android.gms.ads.nativead.NativeAd

data class SearchResultListItem(
    val type: Int,
    val app: App? = null,
    val nativeAd: NativeAd? = null
)
