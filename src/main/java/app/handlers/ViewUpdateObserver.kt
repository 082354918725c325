/*
 * A second multi-purpose LiveData observer: the kind picks which screen the target is cast to and
 * how each value is applied. Kind 0 syncs two chips in the app detail sheet, and kind 1 resubmits
 * a list to an activity adapter. Kind 2 builds and shows the rate-this-app dialog, and kind 3
 * switches the charts screen between progress, content and retry views. Any other kind highlights
 * watch-list rows, scrolling first when a single row isn't comfortably inside the visible range.
 */
package app.handlers

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.charts.ChartsFragment
import net.torlatra.appsales.ui.main.charts.ChartsViewModel
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import app.dialogs.DialogClickListener
import app.rating.RateClickListener
import app.watchlist.HighlightRetryRunnable
import app.watchlist.WatchListAdapter

/**
 * The generic list casts in kind 1 and the default branch can't be checked at runtime, hence the
 * suppression.
 */
@Suppress("UNCHECKED_CAST")
class ViewUpdateObserver(val target: View.OnCreateContextMenuListener, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AppDetailBottomSheet
                val toggleType = value as Int
                // Exactly one chip ends up checked: toggleType 0 checks the primary chip, and any
                // other value, such as 1 or 2, checks the secondary.
                fragment.binding!!.chipPrimary.isChecked = (toggleType == 0)
                fragment.binding!!.chipSecondary.isChecked = (toggleType != 0)
            }
            1 -> {
                val activity = target as RenreNiaActivity
                val value1 = value as ArrayList<Any?>
                //necessary so it updates adapter properly because calling submitList with the same list does nothing
                activity.listAdapter.submitList(ArrayList(value1))
            }
            2 -> {
                val activity = target as MainActivity
                val dialog = i.e_2(activity)
                i.e_2.e(dialog, R.string.drawer_item_rate)
                l.a_2.a(dialog, R.layout.dialog_rate_this_app, null, false, false, 62)
                val dialogView = l.a_2.b(dialog)
                // The cancel and rate views are looked up in the view returned for the dialog,
                // after its title and layout are set, and get their click listeners before the
                // dialog is shown.
                val cancelView: View = dialogView.findViewById<TextView>(R.id.tv_cancel)
                val rateView: View = dialogView.findViewById<TextView>(R.id.tv_rate)
                cancelView.setOnClickListener(DialogClickListener(1, dialog))
                rateView.setOnClickListener(RateClickListener(1, activity, dialog))
                dialog.show()
                // The event is logged after the dialog is shown, and only when analytics is not
                // null.
                activity.analytics?.a(null, "rate_dialog_displayed")
            }
            3 -> {
                val fragment = target as ChartsFragment
                val state = value as ChartsViewModel.LoadState
                // LOADING and SHOW_LIST fall through to hide the retry layout below, SHOW_ERROR
                // shows it and returns early, and any other state returns without touching the
                // views.
                when (state) {
                    ChartsViewModel.LoadState.LOADING -> {
                        fragment.binding!!.progressBar.visibility = View.VISIBLE
                        fragment.binding!!.viewPager.visibility = View.GONE
                        fragment.binding!!.tabLayout.visibility = View.GONE
                    }
                    ChartsViewModel.LoadState.SHOW_LIST -> {
                        fragment.binding!!.progressBar.visibility = View.GONE
                        fragment.binding!!.viewPager.visibility = View.VISIBLE
                        fragment.binding!!.tabLayout.visibility = View.VISIBLE
                    }
                    ChartsViewModel.LoadState.SHOW_ERROR -> {
                        fragment.binding!!.progressBar.visibility = View.GONE
                        fragment.binding!!.viewPager.visibility = View.GONE
                        fragment.binding!!.tabLayout.visibility = View.GONE
                        fragment.binding!!.retryLayout.root.visibility = View.VISIBLE
                        return
                    }
                    else -> return
                }
                fragment.binding!!.retryLayout.root.visibility = View.GONE
            }
            else -> {
                val fragment = target as WatchListFragment
                val indexList = value as List<Int>
                val layoutManager = fragment.binding!!.recyclerView.layoutManager as LinearLayoutManager

                // With several indices, only rows whose view holders are currently bound get
                // highlighted, and the others are skipped without scrolling. An empty list does
                // nothing.
                if (indexList.size > 1) {
                    for (index in indexList) {
                        val vh = fragment.binding!!.recyclerView.findViewHolderForAdapterPosition(index)
                        if (vh != null && vh is WatchListAdapter.AppViewHolder) vh.startHighlightAnimation()
                    }
                } else if (indexList.size == 1) {
                    val index = indexList.first()
                    // The bounds are strict, so a row at exactly the first or last visible
                    // position counts as not visible and takes the scroll path.
                    if (fragment.binding!!.recyclerView.findViewHolderForAdapterPosition(index) != null
                            && index > layoutManager.findFirstVisibleItemPosition()
                            && index < layoutManager.findLastVisibleItemPosition()) {
                        val vh = fragment.binding!!.recyclerView.findViewHolderForAdapterPosition(index)
                        if (vh != null && vh is WatchListAdapter.AppViewHolder) vh.startHighlightAnimation()
                    } else {
                        //scroll so that item is visible
                        val np = (fragment.binding!!.recyclerView.height /
                                fragment.resources.getDimension(R.dimen.listitem_height) * 0.4).toInt()
                        // np is the number of rows that fit in 40% of the list's height: a 1000 px
                        // list with 100 px rows gives 4, so the scroll aims at index + 4 rather
                        // than at the row itself.
                        fragment.binding!!.recyclerView.smoothScrollToPosition(np + index)
                        //animate once it is visible
                        Handler(Looper.getMainLooper()).postDelayed(HighlightRetryRunnable(fragment, index, 5),
                                100L)
                    }
                }
            }
        }
    }
}
