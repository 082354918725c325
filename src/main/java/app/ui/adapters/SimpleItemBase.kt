package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem

/**
 * Listener base whose attach and detach callbacks do nothing; subclasses implement [onReset].
 */
abstract class SimpleItemBase<Item : AdapterItem<out RecyclerView.ViewHolder>> :
    ItemEventListener<Item> {
    /**
     * Attach and detach are final no-ops, so subclasses supply only the reset.
     */
    final override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
    }

    final override fun onViewDetached(viewHolder: RecyclerView.ViewHolder) {
    }

    abstract fun onReset()
}
