/*
 * Lets DiffUtil compare two lists of Item: identity by id, content by equality, and a change
 * payload that describes only an expand toggle or a group-end toggle.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback2(val oldList: ArrayList<Item>, val newList: ArrayList<Item>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        val (expandedOld, saleOld) = Pair(old.expanded, old.sale)
        val (expandedNew, saleNew) = Pair(new.expanded, new.sale)

        // A change in expansion wins over a change in lastInGroup, and both payloads also flag
        // whether sale changed. With neither toggle, the base class's null payload asks for a full
        // rebind.
        return if (expandedOld != expandedNew) {
            TogglePayload(expandedNew, saleOld != saleNew)
        } else if (old.lastInGroup != new.lastInGroup) {
            ChildTogglePayload(new.lastInGroup, saleOld != saleNew)
        } else {
            super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }

}
