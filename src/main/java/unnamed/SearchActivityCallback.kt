package unnamed

import androidx.recyclerview.widget.DiffUtil
import java.util.ArrayList
import net.torlatra.appsales.ui.search.SearchActivity

class SearchActivityCallback(val activity: SearchActivity, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val app = it as App
                activity.openAppDetails(app.packagename, "search")
            }
            1 -> {
                val app = it as App
                activity.showAppDetails(app.packagename, "search", "app_detail_search")
            }
            else -> {
                val list = it as ArrayList<App>
                // The list is copied, so later changes to it do not reach the adapter.
                val newItems = ArrayList(list)
                val adapter = activity.listAdapter
                val items = adapter.items
                // The diff must be computed before items are replaced, and dispatched after.
                val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(SearchDiffCallback(items, newItems))
                items.clear()
                items.addAll(newItems)
                result.dispatchUpdatesTo(adapter)
            }
        }
    }
}
