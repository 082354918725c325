/*
 * Routes a row click to the owning adapter's onItemClick callback and picks the adapter by type: 0
 * for ChartsAdapter, 1 for WatchListAdapter and any other value for SearchResultsAdapter. The
 * holder and owner are cast to that adapter's types, so a type that does not match them throws
 * ClassCastException. Clicks on a holder with no bound position are ignored, as are null chart
 * entries and entries whose watchlistApp or app is null.
 */
package app.charts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.consent.AdapterBase
import app.search.SearchResultsAdapter
import app.watchlist.WatchListAdapter

class ItemClickListener(val viewHolder: RecyclerView.ViewHolder, val owner: AdapterBase, val type:Int): View.OnClickListener{
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                val holder = viewHolder as ChartsAdapter.AppViewHolder
                val adapter = owner as ChartsAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.items[holder.bindingAdapterPosition]?.let { adapter.onItemClick.invoke(it) }
                }
            }
            1 -> {
                val holder = viewHolder as WatchListAdapter.AppViewHolder
                val adapter = owner as WatchListAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.items[holder.bindingAdapterPosition].watchlistApp?.let { adapter.onItemClick.invoke(it) }
                }
            }
            else -> {
                val holder = viewHolder as SearchResultsAdapter.AppViewHolder
                val adapter = owner as SearchResultsAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.items[holder.bindingAdapterPosition].app?.let { adapter.onItemClick.invoke(it) }
                }
            }
        }
    }
}
