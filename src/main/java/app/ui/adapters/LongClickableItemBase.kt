package app.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem
import listadapter.FastAdapter

/**
 * Listener base whose attach and detach callbacks do nothing; subclasses implement [onItemLongClick].
 */
abstract class LongClickableItemBase<Item : AdapterItem<out RecyclerView.ViewHolder>> :
    ItemEventListener<Item> {
    /**
     * Attach and detach are final no-ops, so subclasses customise only the long-click handling and
     * its Boolean result.
     */
    final override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
    }

    final override fun onViewDetached(viewHolder: RecyclerView.ViewHolder) {
    }

    /**
     * @param view         the view on which the click appeared
     * @param longClickedPosition the position of the item
     * @param fastAdapter  the adapter
     * @param item         the clicked item
     */
    abstract fun onItemLongClick(
        view: View,
        longClickedPosition: Int,
        fastAdapter: FastAdapter<Item>,
        item: Item
    ): Boolean
}
