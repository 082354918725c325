/*
 * Deselects each visited item found in the given set, and the adapter is notified when the
 * position is non-negative. It returns false every time, so no item counts as a match.
 */
package app.selection

import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem
import listadapter.ItemFactory
import app.fastadapter.predicate.Predicate

/**
 * the filter to deselect the items contained in the given set
 */
class DeselectFilter<Item : AdapterItem<out RecyclerView.ViewHolder>>(
    private val selections: Set<Item>,
    private val owner:SelectExtension<Item>
) : Predicate<Item> {

    override fun apply(lastParentAdapter: ItemFactory<Item>, item: Item, position: Int): Boolean {
        if (selections.contains(item)) {
            owner.deselect(item, position)
            return false
        }
        return false
    }
}
