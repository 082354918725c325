package unnamed

import app.watchlist.model.ActiveSale
import com.google.android.gms.ads.nativead.NativeAd

/**
 * One row of a sales list. viewType: -1 loading, 0 sale, 1 developer group card, 2 app of an
 * expanded group, 3 native ad. groupId is the id of the group card a child belongs to (-1 for none);
 * expanded applies to group cards, lastInGroup to group children.
 */
data class Item(
    @JvmField val viewType: Int,
    @JvmField val id: Long,
    @JvmField val sale: ActiveSale? = null,
    @JvmField val nativeAd: NativeAd? = null,
    @JvmField val groupId: Long = -1L,
    @JvmField val expanded: Boolean = false,
    @JvmField val lastInGroup: Boolean = false
)
