/*
 * Selects the item whose identifier equals the given one through the owner's selectItem, and
 * returns true only for that match.
 */
package app.selection

import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem
import listadapter.ItemFactory
import app.fastadapter.predicate.Predicate

class SelectByIdFilter<Item : AdapterItem<out RecyclerView.ViewHolder>>(
    private val identifier: Long,
    private val owner:SelectExtension<Item>
) : Predicate<Item> {
    /**
     * These fixed flags mean no pre-click listener call, and items that are not selectable stay
     * unselected.
     */
    private val notifyOnSelect = false
    private val checkSelectable = true

    override fun apply(lastParentAdapter: ItemFactory<Item>, item: Item, position: Int): Boolean {
        if (item.identifier == identifier) {
            owner.selectItem(lastParentAdapter, item, position, notifyOnSelect, checkSelectable)
            // Match -> true
            return true
        }
        // No match -> false
        return false
    }

}
