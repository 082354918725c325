/*
 * Gathers every selected item into the caller's set during a forEachItem pass. It returns false
 * for each item, so it never reports a match.
 */
package app.selection

import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView
import listadapter.AdapterItem
import listadapter.ItemFactory
import app.fastadapter.predicate.Predicate

/**
 * the filter to collect all selected items
 */
class CollectSelectableFilter<Item : AdapterItem<out RecyclerView.ViewHolder>>(private val selections: ArraySet<Item>) : Predicate<Item> {

    override fun apply(lastParentAdapter: ItemFactory<Item>, item: Item, position: Int): Boolean {
        if (item.isSelected) {
            selections.add(item)
            return false
        }
        return false
    }

}
