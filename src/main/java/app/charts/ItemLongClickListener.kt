/*
 * Routes a row long click to onItemLongClick of ChartsAdapter when type is 0, or of
 * WatchListAdapter for any other type, and casts holder and owner to match. It reports the long
 * click as consumed whenever the holder has a bound position, even if the entry is null and no
 * callback runs. Otherwise it returns false, so the event is not consumed.
 */
package app.charts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.consent.AdapterBase
import app.watchlist.WatchListAdapter

class ItemLongClickListener(val viewHolder: RecyclerView.ViewHolder, val owner: AdapterBase, val type:Int): View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        return when(type) {
            0 -> {
                val holder = viewHolder as ChartsAdapter.AppViewHolder
                val adapter = owner as ChartsAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.items[holder.bindingAdapterPosition]?.let { adapter.onItemLongClick.invoke(it) }
                    true
                } else {
                    false
                }
            }
            else -> {
                val holder = viewHolder as WatchListAdapter.AppViewHolder
                val adapter = owner as WatchListAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.items[holder.bindingAdapterPosition].watchlistApp?.let { adapter.onItemLongClick.invoke(it) }
                    true
                } else {
                    false
                }
            }
        }
    }
}
