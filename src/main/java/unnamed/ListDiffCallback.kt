/*
 * Tells DiffUtil how to match watch-list entries between an old and a new list so it can compute
 * the changes between them.
 */
package unnamed

import app.watchlist.WatchListItem
import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback(private val oldList: List<WatchListItem>, private val newList: ArrayList<WatchListItem>) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem.type != newItem.type) {
            return false //Different types
        }
        // Type 0 entries match by their app's package name and throw a null pointer error when
        // watchlistApp is null; entries of any other type match whenever their types agree.
        return if (oldItem.type == 0) { //Check if apps are the same app
            oldList[oldItemPosition].watchlistApp!!.packageName == newList[newItemPosition].watchlistApp!!.packageName
        } else true //Same type
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
