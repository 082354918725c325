/*
 * Shows currency and country rows with a radio button checked on the row whose code matches
 * selectedCode. Rows are inflated and bound by hand. A full bind fills the texts, flag and check
 * state, while a bind with payloads only toggles the radio button.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import net.torlatra.appsales.R

class CurrencyCountryAdapter(callback: DiffUtil.ItemCallback<CurrencyCountry>) :
        ListAdapter<CurrencyCountry, SelectableViewHolder>(callback) {

    // Code of the currently selected item (if any), compared against by the view holders
    var selectedCode: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_currency_country, parent, false)
        // missingId is advanced before each lookup, so the exception names the first child view
        // that could not be found.
        var missingId = R.id.iv_flag_icon
        val ivFlagIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_flag_icon)
        if (ivFlagIcon != null) {
            missingId = R.id.rb_selected
            val rbSelected = ViewBindings.findChildViewById<RadioButton>(view, R.id.rb_selected)
            if (rbSelected != null) {
                missingId = R.id.tv_country_name
                val tvCountryName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_country_name)
                if (tvCountryName != null) {
                    missingId = R.id.tv_currency
                    val tvCurrency = ViewBindings.findChildViewById<TextView>(view, R.id.tv_currency)
                    if (tvCurrency != null) {
                        // The layout root is cast to LinearLayout, so a different root type throws
                        // ClassCastException.
                        val binding = ListitemCurrencyCountryBinding(view as LinearLayout, ivFlagIcon, rbSelected,
                                tvCountryName, tvCurrency, 1)
                        return SelectableViewHolder(this, binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    // All binding is done in the overload that receives the payloads
    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int, payloads: MutableList<Any>) {
        val binding = holder.binding

        // With no payloads the row is fully rebound; otherwise only the check state changes.
        if (payloads.isEmpty()) {
            // Populates view with data
            val item = getItem(position)
            val code = item.code
            // The holder keeps the code of the row it shows.
            holder.selectedId = code
            (binding.tvCountryName as TextView).text = item.countryName
            (binding.tvCurrency as TextView).text = item.currency
            (binding.rbSelected as RadioButton).isChecked = code == holder.adapter.selectedCode

            val ivFlagIcon = binding.ivFlagIcon as ImageView
            val context = ivFlagIcon.context
            // The drawable is looked up by name, e.g. code us gives flag_us; getIdentifier returns
            // 0 when no such drawable exists.
            val flagRes = context.resources.getIdentifier(
                    "flag_$code", "drawable", context.packageName)
            ivFlagIcon.setImageResource(flagRes)
            return
        }
        (binding.rbSelected as RadioButton).isChecked = payloads.first() as Boolean
    }
}
