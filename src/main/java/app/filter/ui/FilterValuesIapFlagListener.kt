/*
 * Writes the inverse of the chip state into FilterValues.hideAppsWithIap, so a checked chip means
 * apps with IAP are not hidden.
 */
package app.filter.ui

import android.widget.CompoundButton
import app.watchlist.model.FilterValues

class FilterValuesIapFlagListener(private val filter: FilterValues): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        filter.hideAppsWithIap = !isChecked
    }
}
