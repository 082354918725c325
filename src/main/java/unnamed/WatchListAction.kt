/*
 * Routes watch list screen events to the fragment by kind: app bar expansion, click tracking,
 * opening the detail sheet, and replacing the adapter's items.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import app.watchlist.WatchListAdapter
import app.watchlist.WatchListItem
import app.watchlist.model.WatchListApp
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment

class WatchListAction(val fragment: WatchListFragment, val kind: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            // Requires the activity to be a BaseAppActivity2.
            0 -> (fragment.activity as BaseAppActivity2).setAppBarExpanded(p1 as Boolean)
            // Kinds 1 and 2 both expect a WatchListApp and pass its package name with the source
            // "watchlist".
            1 -> fragment.trackAppClick((p1 as WatchListApp).packageName, "watchlist")
            2 -> fragment.showAppDetailsSheet(
                (p1 as WatchListApp).packageName,
                "watchlist",
                "app_detail_watchlist"
            )
            else -> {
                val newItems = p1 as ArrayList<WatchListItem>
                fragment.listAdapter.let {
                    // The diff is computed while the adapter still holds the old items. Only then
                    // are the items swapped and the updates dispatched, so the adapter reports
                    // changes against the list it now holds.
                    val diff =
                        DiffUtil.calculateDiff(
                            WatchListAdapter.AppDiffCallback(
                                it.items,
                                newItems
                            )
                        )
                    it.items.clear()
                    it.items.addAll(newItems)
                    diff.dispatchUpdatesTo(it)
                }
            }
        }
    }
}
