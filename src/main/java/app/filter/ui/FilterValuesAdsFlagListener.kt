/*
 * Writes the inverse of the chip state into FilterValues.hideAppsWithAds, so a checked chip means
 * apps with ads are not hidden.
 */
package app.filter.ui

import android.widget.CompoundButton
import app.watchlist.model.FilterValues

class FilterValuesAdsFlagListener(private val filter: FilterValues): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        filter.hideAppsWithAds = !isChecked
    }
}
