/*
 * Handles taps on a row's watch-list toggle by looking up the row's current item in the adapter
 * and passing its app, if present, to onWatchListToggleClick.
 */
package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AppItemClickListener(
    private val holder: SearchResultsAdapter.AppViewHolder,
    private val adapter: SearchResultsAdapter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            val app = adapter.items[holder.bindingAdapterPosition].app
            app?.let {
                adapter.onWatchListToggleClick.invoke(it)
            }
        }
    }
}
