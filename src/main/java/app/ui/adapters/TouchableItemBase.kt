package app.ui.adapters

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem
import listadapter.FastAdapter

/**
 * Listener base whose attach and detach callbacks do nothing; subclasses implement [onItemTouch].
 */
abstract class TouchableItemBase<Item : AdapterItem<out RecyclerView.ViewHolder>> :
    ItemEventListener<Item> {
    /**
     * Attach and detach are final no-ops, so subclasses customise only touch handling and its
     * Boolean result.
     */
    final override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
    }

    final override fun onViewDetached(viewHolder: RecyclerView.ViewHolder) {
    }

    /**
     * @param view         the view on which the touch appeared
     * @param event        the touch event itself
     * @param TouchedPosition the position of the item
     * @param fastAdapter  the adapter
     * @param item         the touched item
     */
    abstract fun onItemTouch(
        view: View,
        event: MotionEvent,
        TouchedPosition: Int,
        fastAdapter: FastAdapter<Item>,
        item: Item
    ): Boolean
}
