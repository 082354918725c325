/*
 * Keeps FilterOptions.hideAppsWithIap the inverse of the chip: checking it clears the flag, and
 * unchecking it sets the flag.
 */
package app.filter.ui

import android.widget.CompoundButton
import app.watchlist.model.FilterOptions

class FilterIapFlagListener(private val filter: FilterOptions): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        filter.hideAppsWithIap = !isChecked
    }
}
