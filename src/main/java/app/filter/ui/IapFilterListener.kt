/*
 * Writes the IAP chip state into a shared FilterCriteria, inverted: checking the chip sets iap
 * false.
 */
package app.filter.ui

import android.widget.CompoundButton
import app.watchlist.model.FilterCriteria

class IapFilterListener (private val filter: FilterCriteria): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        filter.iap = !isChecked
    }
}
