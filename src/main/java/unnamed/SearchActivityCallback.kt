/*
 * Handles search screen events by kind: kind 0 opens the tapped result's app and kind 1 shows its
 * details, both with source "search", while any other kind swaps a new result list into the
 * activity's adapter.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import app.search.SearchResultListItem
import app.watchlist.model.SearchResultApp
import java.util.ArrayList
import net.torlatra.appsales.ui.search.SearchActivity

class SearchActivityCallback(val activity: SearchActivity, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val app = it as SearchResultApp
                activity.openApp(app.packageName, "search")
            }
            1 -> {
                val app = it as SearchResultApp
                activity.showAppDetails(app.packageName, "search", "app_detail_search")
            }
            else -> {
                val list = it as ArrayList<SearchResultListItem>
                val newItems = ArrayList(list)
                val adapter = activity.listAdapter
                val items = adapter.items
                // The diff is computed before items is cleared, while the callback can still
                // compare the old entries with the copied new ones; dispatchUpdatesTo then reports
                // those changes to the adapter after the swap.
                val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(adapter.SearchResultsDiffCallback(items, newItems))
                items.clear()
                items.addAll(newItems)
                result.dispatchUpdatesTo(adapter)
            }
        }
    }
}
