/*
 * Passes a long-pressed search result row's app, when present, to the adapter's onItemLongClick
 * callback.
 */
package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SearchResultLongClickListener(
    val viewHolder: SearchResultsAdapter.AppViewHolder, val adapter: SearchResultsAdapter
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val position = viewHolder.bindingAdapterPosition

        // NO_POSITION means the holder is unbound; returning false leaves the press unconsumed.
        if (position == RecyclerView.NO_POSITION) {
            return false
        }

        val item = adapter.items[position]
        item.app?.let(adapter.onItemLongClick)

        return true
    }
}
