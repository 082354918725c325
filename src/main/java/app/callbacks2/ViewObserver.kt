/*
 * Pushes observed values into the screen chosen by kind: 0 drives the active sales pull-to-refresh
 * spinner, 1 updates the search results list, and any other kind sets the settings switch.
 */
package app.callbacks2

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.search.SearchResultListItem
import app.search.SearchResultsAdapter
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment
import net.torlatra.appsales.ui.search.SearchActivity
import net.torlatra.appsales.ui.settings.SettingsActivity

class ViewObserver(
    val kind: Int,
    val view: Any
) :
    Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> run {
                val fragment = view as ActiveSalesFragment
                val isLoading = o as Boolean
                fragment.binding!!.swipeRefreshLayout.isRefreshing = isLoading
            }

            1 -> run {
                val activity = view as SearchActivity
                val items = o as ArrayList<SearchResultListItem>
                val listAdapter = activity.listAdapter
                // The adapter gets its own copy, so later in-place edits to the list held by the
                // view model do not change the adapter's data without a dispatched update.
                val newList = ArrayList<SearchResultListItem>(items)
                // The diff must be computed while the adapter still holds the old items, since
                // clearing first would compare the new list with itself. Updates are dispatched
                // only after the swap so that rebinding reads the new data.
                val result: DiffUtil.DiffResult =
                    DiffUtil.calculateDiff(SearchResultsAdapter.DiffCallback(listAdapter.items, newList))

                // Replace the adapter's items and dispatch the computed changes
                listAdapter.items.clear()
                listAdapter.items.addAll(newList)
                result.dispatchUpdatesTo(listAdapter)
            }

            else -> {
                val activity = view as SettingsActivity
                val showUnchecked = o as Boolean
                activity.binding.switchView.isChecked = showUnchecked
            }
        }
    }
}
