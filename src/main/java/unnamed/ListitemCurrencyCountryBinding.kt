/*
 * Gives typed access to the flag, radio button, country name and currency views of one row, plus a
 * layoutKind number.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of R.layout.listitem_currency_country, one row of the currency dialog.
 */
class ListitemCurrencyCountryBinding(
    val rootLayout: LinearLayout,
    val ivFlagIcon: ImageView,
    val rbSelected: RadioButton,
    val tvCountryName: TextView,
    val tvCurrency: TextView,
    val layoutKind: Int,
) : ViewBinding {
    /**
     * Narrows the return type to LinearLayout, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootLayout
}
