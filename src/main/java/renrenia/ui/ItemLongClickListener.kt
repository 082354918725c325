/*
 * Handles long presses on rows of two adapters, chosen by kind, and forwards the row's item to
 * that adapter's onItemLongClick. The holder and adapter passed in must match the kind, because
 * each branch casts them without a check.
 */
package renrenia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.WatchListAdapter
import app.watchlist.WatchListItem

class ItemLongClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int
) : View.OnLongClickListener {
    // kind 0 serves the dismissed apps list, any other kind the watchlist
    override fun onLongClick(view: View): Boolean {
        return when (kind) {
            0 -> {
                holder as RenreNiaAdapter.DismissedAppViewHolder
                adapter as RenreNiaAdapter

                // bindingAdapterPosition is NO_POSITION while the row has no valid place in the
                // adapter; returning false then leaves the long press unconsumed.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    adapter.onItemLongClick(adapter.currentList[position])
                    true
                } else {
                    false
                }
            }
            else -> {
                val watchlistHolder = holder as WatchListAdapter.AppNoChangeViewHolder
                val watchlistAdapter = adapter as WatchListAdapter
                val position = watchlistHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val watchlistApp = (watchlistAdapter.items[position] as WatchListItem).watchlistApp

                    // A watchlist row without an app skips the callback, but the press still
                    // counts as handled.
                    if (watchlistApp != null) {
                        watchlistAdapter.onItemLongClick(watchlistApp)
                    }

                    true
                } else {
                    false
                }
            }
        }
    }
}
