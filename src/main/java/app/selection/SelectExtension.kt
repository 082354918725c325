package app.selection

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView
import app.renronix.FactoryRegistry
import listadapter.AdapterExtension
import listadapter.AdapterItem
import listadapter.FastAdapter
import listadapter.ItemFactory

/**
 * Extension for handling select
 */
class SelectExtension<Item : AdapterItem<out RecyclerView.ViewHolder>>(val fastAdapter: FastAdapter<Item>) : AdapterExtension<Item> {
    /** if a selected item may be deselected again */
    var deselectable = true

    /** when false, selecting an item deselects all the others */
    var multiSelect = false

    /** if we should select on click */
    var selectOnClick = false

    /** the select is enabled */
    var selectEnabled = false

    /**
     * we handle the save of the selections to the bundle
     */
    override fun saveSelections(outState: Bundle, prefix: String) {
        //remember the selections
        val selections = ArraySet<Item>()
        // The filter returns false for every item, so the walk visits all of them. The set keeps
        // each selected item only once.
        fastAdapter.forEachItem(CollectSelectableFilter(selections), false)
        // Only identifiers are stored, so a restore finds an item only if it still has the same
        // identifier.
        val s_selections = LongArray(selections.size)
        var i = 0
        for (item in selections) {
            s_selections[i] = item.identifier
            i++
        }
        // The prefix keeps keys apart when several adapters save into one bundle, e.g. prefix "_a"
        // gives "bundle_selections_a".
        outState.putLongArray("bundle_selections" + prefix, s_selections)
    }

    /**
     * we handle the restore of the selections from the bundle
     */
    override fun restoreSelections(savedInstanceState: Bundle?, prefix: String) {
        //make sure we got a stored state
        if (savedInstanceState == null) return
        //restore if we got saved values
        val selections = savedInstanceState.getLongArray("bundle_selections" + prefix) ?: return
        // Each saved identifier starts its own walk over the items. An identifier that no current
        // item has selects nothing.
        for (selection in selections) {
            fastAdapter.forEachItem(SelectByIdFilter(selection, this), true)
        }
    }

    override fun onItemsChanged(items: MutableList<Item>) {
    }

    override fun onItemRangeChanged(position: Int, itemCount: Int) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onRefresh() {
    }

    /**
     * A plain click toggles only when selectOnClick is set, and onLongClick handles the opposite
     * case, so one gesture never toggles twice.
     */
    override fun onClick(v: View, pos: Int, fastAdapter: FastAdapter<Item>, item: AdapterItem<out RecyclerView.ViewHolder>) {
        if (selectOnClick && selectEnabled) {
            toggleSelection(v, item as Item, pos)
        }
    }

    override fun onLongClick(v: View, pos: Int, fastAdapter: FastAdapter<Item>, item: AdapterItem<out RecyclerView.ViewHolder>) {
        if (!selectOnClick && selectEnabled) {
            toggleSelection(v, item as Item, pos)
        }
    }

    override fun onTouch(v: View, event: MotionEvent, fastAdapter: FastAdapter<Item>, item: AdapterItem<out RecyclerView.ViewHolder>) {
    }

    override fun onStateChanged() {
    }

    /**
     * method to deselect all items
     */
    fun deselectAll() {
        // Items are cleared without a per-item notify. A single full refresh follows instead.
        fastAdapter.forEachItem({ _, item, _ ->
            deselect(item)
            false
        }, false)
        fastAdapter.notifyDataSetChanged()
    }

    /**
     * method to deselect an item, removing it through the given iterator and notifying the adapter
     */
    @JvmOverloads
    fun deselect(item: Item, position: Int = -1, selectedItemsIt: MutableIterator<Int>? = null) {
        item.isSelected = false
        // Removing through the iterator lets a caller drop the current entry while it is iterating
        // its own collection.
        selectedItemsIt?.remove()
        // With the default position of -1, the flag is cleared but the adapter is not notified.
        if (position >= 0) {
            fastAdapter.notifyItemChanged(position)
        }
    }

    /**
     * the main logic to handle the item select and deselect
     */
    fun toggleSelection(v: View?, item: Item, position: Int) {
        //handle the selection
        if (item.isSelectable) {
            val selected = item.isSelected

            //a selected item may only be deselected if deselectable
            if (!selected || deselectable) {
                // Without a view, the change reaches the list through the adapter's notify calls.
                // With a view, the view's state is set directly below.
                if (v == null) {
                    if (!multiSelect) {
                        //deselect all others
                        deselectAll()
                    }
                    // selected was read before deselectAll, so it still shows whether this item
                    // was on before the toggle.
                    if (selected) {
                        //deselect the item at this position
                        fastAdapter.getItem(position)?.let { deselect(it, position) }
                    } else {
                        // selectPosition skips the isSelectable check by default, because that
                        // check already passed above.
                        selectPosition(position)
                    }
                } else {
                    if (!multiSelect) {
                        //deselect all others if we should
                        val selectedItems = ArraySet<Item>()
                        fastAdapter.forEachItem(CollectSelectableFilter(selectedItems), false)
                        //keep the toggled item out of the deselection
                        selectedItems.remove(item)
                        fastAdapter.forEachItem(DeselectFilter(selectedItems, this), false)

                    }

                    //toggle the item
                    val selected_ = !selected
                    // The item and its view are updated directly, and this position gets no
                    // notifyItemChanged.
                    item.isSelected = selected_
                    v.isSelected = selected_
                }
            }
        }
    }

    /**
     * method to select the item at a position
     */
    fun selectPosition(position: Int, notifyOnSelect: Boolean = false, checkSelectable: Boolean = false) {
        val relativeInfo = fastAdapter.getRelativeInfo(position)
        val item = relativeInfo.item
        val adapter = relativeInfo.adapter
        if (item != null && adapter != null) {
            selectItem(adapter, item, position, notifyOnSelect, checkSelectable)
        }
    }

    /**
     * method to select an item with the handling of notifying it to the fast adapter
     */
    fun selectItem(adapter: ItemFactory<Item>, item: Item, position: Int, notifyOnSelect: Boolean = false, checkSelectable: Boolean = true) {
        // When checkSelectable is false, even an item that is not selectable gets selected.
        if (!checkSelectable || item.isSelectable) {
            item.isSelected = true
            fastAdapter.notifyItemChanged(position)

            if (notifyOnSelect) {
                // The listener receives a null view because no click started this selection.
                fastAdapter.preClickListener?.invoke(null, adapter, item, position)
            }
        }
    }

    companion object {
        const val NO_SELECTION = 0

        /**
         * This runs once, when SelectExtension is initialized, so the factory is registered only
         * after the class is first used.
         */
        init {
            // make the factory known once this class is loaded
            FactoryRegistry.register(SelectExtensionFactory())
        }
    }
}
