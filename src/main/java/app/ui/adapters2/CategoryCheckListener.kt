/*
 * Keeps the adapter's hidden category set in step with a chip's checked state. Only when the set
 * actually changes does it ask the adapter to redraw the header of the category's group.
 */
package app.ui.adapters2

import android.widget.CompoundButton

class CategoryCheckListener(private val holder: CategoryAdapter.CategoryChipViewHolder, private val adapter: CategoryAdapter) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val category = adapter.getCategoryAt(holder.bindingAdapterPosition)
        var changed = false
        if (isChecked) {  // reactivate category
            if (adapter.hiddenCategories.contains(category.id)) {
                adapter.hiddenCategories.remove(category.id)
                changed = true
            }
        } else { // mute category
            if (!adapter.hiddenCategories.contains(category.id)) {
                adapter.hiddenCategories.add(category.id)
                changed = true
            }
        }
        if (changed) {
            // update header also since # of active categories has changed
            val headerItemPosition = if (category.id in 1L.until(200L))
                0
            else if (category.id >= 200L)
                // The second header sits just before the second group: with 10 items and
                // groupTwoSize 3 it is at position 6.
                adapter.itemCount - adapter.groupTwoSize - 1
            else 0
            adapter.notifyItemChanged(headerItemPosition)
        }
    }

}
