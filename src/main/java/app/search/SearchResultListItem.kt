package app.search

import app.watchlist.model.SearchResultApp
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The individual items to be shown in search results.
 */
data class SearchResultListItem(
    val type: Int,
    val app: SearchResultApp? = null,
    val nativeAd: NativeAd? = null
)
