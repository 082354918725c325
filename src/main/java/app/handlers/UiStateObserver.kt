/*
 * Applies LiveData state updates, such as booleans, timestamps, load-state enums and plain events,
 * to five targets; kind chooses the target cast and how the value is read, so kind and target must
 * be passed as a matching pair. Kinds 0 and 1 forward to the detail sheet and the main activity, 2
 * filters the sales items once a flag turns true, 3 reloads the highlights and 4 maps a load state
 * to the now-free list views. Any other kind does the same mapping for the watch list and then
 * syncs the main activity.
 */
package app.handlers

import android.view.View
import androidx.lifecycle.Observer
import app.sales3.AdItemPredicate
import app.sales3.SalesListViewModel
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel

/**
 * Any kind outside 0 to 4 reaches the watch-list branch.
 */
class UiStateObserver(val kind: Int, val target: Any) : Observer<Any?> {

    override fun onChanged(newValue: Any?) {
        when (kind) {
            0 -> {
                // Switches the bookmark icon between remove and add
                val b1 = target as AppDetailBottomSheet
                // A null value throws at the cast.
                val isFollowed = newValue as Boolean
                if (isFollowed) {
                    b1.binding!!.ivBookmark.setImageResource(R.drawable.ic_bookmark_minus)
                } else {
                    b1.binding!!.ivBookmark.setImageResource(R.drawable.ic_bookmark_plus)
                }
            }
            1 -> {
                // Passes the new deadline value to the activity
                val b1 = target as MainActivity
                // Null passes through, since the cast is to Long?.
                b1.updateAdFreeDeadline(newValue as Long?)
            }
            2 -> {
                // When the flag turns true and the list is loaded, filters the items and republishes them
                val b1 = target as SalesListViewModel
                // Filtering happens only when true arrives while the items are already loaded;
                // this branch keeps no memory of an earlier true, so items that load later are not
                // filtered here.
                if (newValue as Boolean) {
                    if (b1._uiState.value === SalesListViewModel.LoadState.LOADED) {
                        val value = b1.itemsLiveData.getValue()
                        // The list is filtered in place and the same instance is set again to
                        // notify observers; a null items value throws here, and setValue must be
                        // called on the main thread.
                        value!!.removeAll(AdItemPredicate.instance)
                        b1.itemsLiveData.setValue(value)
                    }
                }
            }
            3 -> {
                // Triggers a reload on every event
                val b1 = target as HighlightsFragment
                // The value is cast but never read, so any emission, null included, triggers a
                // reload.
                val v = newValue as Void?
                b1.getViewModelBase().reload()
            }
            4 -> {
                // Shows the views matching the load state
                val b1 = target as NowFreeSalesFragment
                val uiState = newValue as SalesListViewModel.LoadState
                // The branches follow LoadState declaration order: ordinal 0 shows progress, 1
                // hides all three overlays, 2 shows the error layout and 3 the empty layout, so
                // reordering the enum changes what each state shows. Any other ordinal returns and
                // leaves the views untouched.
                val ordinal = uiState.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                return
                            }
                            b1.binding!!.progressBar.setVisibility(View.GONE)
                            b1.binding!!.errorLayout.root.setVisibility(View.GONE)
                            b1.binding!!.emptyLayout.root.setVisibility(View.VISIBLE)
                        } else {
                            b1.binding!!.progressBar.setVisibility(View.GONE)
                            b1.binding!!.errorLayout.root.setVisibility(View.VISIBLE)
                            b1.binding!!.emptyLayout.root.setVisibility(View.GONE)
                        }
                    } else {
                        b1.binding!!.progressBar.setVisibility(View.GONE)
                        b1.binding!!.errorLayout.root.setVisibility(View.GONE)
                        b1.binding!!.emptyLayout.root.setVisibility(View.GONE)
                    }
                    // Pull-to-refresh is turned off only while ordinal 0 shows progress, and back
                    // on for ordinals 1 to 3.
                    b1.binding!!.swipeRefresh.setEnabled(true)
                } else {
                    b1.binding!!.progressBar.setVisibility(View.VISIBLE)
                    b1.binding!!.errorLayout.root.setVisibility(View.GONE)
                    b1.binding!!.emptyLayout.root.setVisibility(View.GONE)
                    b1.binding!!.swipeRefresh.setEnabled(false)
                }
            }
            else -> {
                // Shows the views matching the load state, then syncs the activity
                val b1 = target as WatchListFragment
                val loadState = newValue as WatchListViewModel.LoadState
                // The ordinal mapping matches kind 4 but uses WatchListViewModel.LoadState;
                // ordinals 0, 2 and 3 also call setLoading(false) on the list state holder, while
                // 1 leaves it as it is.
                val ordinal = loadState.ordinal
                if (ordinal == 0) {
                    b1.binding!!.swipeRefresh.setEnabled(false)
                    b1.binding!!.progressBar.visibility = View.VISIBLE
                    b1.binding!!.errorLayout.root.visibility = View.GONE
                    b1.binding!!.emptyLayout.root.visibility = View.GONE
                    b1.syncMainActivity()
                    b1.getListStateHolder().setLoading(false)
                } else if (ordinal == 1) {
                    b1.binding!!.swipeRefresh.setEnabled(true)
                    b1.binding!!.progressBar.visibility = View.GONE
                    b1.binding!!.errorLayout.root.visibility = View.GONE
                    b1.binding!!.emptyLayout.root.visibility = View.GONE
                } else if (ordinal == 2) {
                    b1.binding!!.swipeRefresh.setEnabled(true)
                    b1.binding!!.progressBar.visibility = View.GONE
                    b1.binding!!.errorLayout.root.visibility = View.VISIBLE
                    b1.binding!!.emptyLayout.root.visibility = View.GONE
                    b1.getListStateHolder().setLoading(false)
                } else if (ordinal == 3) {
                    b1.binding!!.swipeRefresh.setEnabled(true)
                    b1.binding!!.progressBar.visibility = View.GONE
                    b1.binding!!.errorLayout.root.visibility = View.GONE
                    b1.binding!!.emptyLayout.root.visibility = View.VISIBLE
                    b1.getListStateHolder().setLoading(false)
                }
                // Runs for every ordinal, including those with no branch, so the activity is
                // synced even when no view changed.
                b1.syncMainActivity()
            }
        }
    }
}
