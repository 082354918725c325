/*
 * Routes a chip's checked change by filterType: with RIGHT it casts the target to ChipViewHolder
 * and toggles the category for its stableId, otherwise it casts the target to FilterOptions and
 * sets hideFreeApps to the opposite of the checked state.
 */
package app.notifications.categories

import android.widget.CompoundButton
import app.watchlist.model.FilterOptions
import unnamed.ChipViewHolder

class FilterCheckListener (
    private val  filterType : Int,
    private val  filterOptions : Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (filterType) {
            RIGHT -> {
                // The cast throws ClassCastException when the target is of another type.
                filterOptions as ChipViewHolder
                filterOptions.toggleCategory(
                    isChecked,
                    filterOptions.stableId
                )
            }
            else -> {
                val temp = filterOptions as FilterOptions
                temp.hideFreeApps =  !isChecked
            }
        }
    }
    companion object {
        const val RIGHT = 0
    }
}
