package app.notifications.categories

import android.widget.CompoundButton
import app.filter.ui.ActiveSaleBasicFilterView
import app.watchlist.model.FilterOptions

/**
 * Forwards the right chip's state to toggleCategory with rightCategoryId. The holder passes RIGHT,
 * which is 0, so the first branch runs.
 */
class FilterCheckListener (
    private val  filterType : Int,
    private val  filterOptions : Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (filterType) {
            RIGHT -> {
                // The holder is typed Any, so this cast fails at runtime for any other object.
                filterOptions as CategoryChipAdapter.ChipPairViewHolder
                filterOptions.toggleCategory(
                    isChecked,
                    filterOptions.rightCategoryId
                )
            }
            else -> {
                val temp = filterOptions as FilterOptions
                val defaultOptions = ActiveSaleBasicFilterView.defaultState
                temp.hideWatchlist =  !isChecked
            }
        }
    }
    companion object {
        const val RIGHT = 0
    }
}
