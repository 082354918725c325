/*
 * Routes a chip's checked change by filterType: with LEFT it casts the target to ChipViewHolder
 * and toggles the category for its itemId, otherwise it casts the target to FilterOptions and sets
 * hideAppsWithAds to the opposite of the checked state.
 */
package app.notifications.categories

import android.widget.CompoundButton
import app.watchlist.model.FilterOptions
import unnamed.ChipViewHolder

class CategoryCheckListener (
    private val  filterType : Int,
    private val  chipPairViewHolder : Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (filterType) {
            LEFT -> {
                // The cast throws ClassCastException when the target is of another type.
                chipPairViewHolder as ChipViewHolder
                chipPairViewHolder.toggleCategory(
                    isChecked,
                    chipPairViewHolder.itemId
                )
            }
            else -> {
                val temp = chipPairViewHolder as FilterOptions
                temp.hideAppsWithAds =  !isChecked
            }
        }
    }
    companion object {
        const val LEFT = 0
    }
}
