/*
 * Shows countries with their currency code and flag as a single-choice list. A row's radio button
 * is checked when its country id equals selectedCountryId. Tapping a row moves that selection and
 * redraws only the old and new rows. The choice lives in the adapter, so callers read
 * selectedCountryId after the list closes.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListitemCurrencyCountryBinding

internal class CurrencyCountryRecyclerAdapter(
    var selectedCountryId: String,
    val items: ArrayList<CountryCurrencyItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class CountryCurrencyItem(var countryId: String, var countryName: String, var currencyISO: String) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CountryViewHolder(ListitemCurrencyCountryBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val countryViewHolder = holder as CountryViewHolder
        val item = items[position]
        with(countryViewHolder.binding) {
            tvCurrency.text = item.currencyISO
            tvCountryName.text = item.countryName
            rbSelected.isChecked = item.countryId == selectedCountryId
            // Flags are looked up by drawable name, "flag_" plus the country id, and getIdentifier
            // returns 0 when no drawable has that name.
            ivFlagIcon.setImageResource(
                ivFlagIcon.context.resources.getIdentifier(
                    "flag_" + item.countryId,
                    "drawable", ivFlagIcon.context.packageName
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    internal inner class CountryViewHolder(val binding: ListitemCurrencyCountryBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is NO_POSITION while the holder's position is unknown, for
            // example during a pending removal, so such taps are ignored.
            val selectedIndex = bindingAdapterPosition
            if (selectedIndex == RecyclerView.NO_POSITION) return
            val prevSelectedIndex = items.indexOfFirst { it.countryId == selectedCountryId }
            // Tapping the row that is already selected changes nothing.
            if (prevSelectedIndex != selectedIndex) {
                selectedCountryId = items[selectedIndex].countryId
                notifyItemChanged(selectedIndex)
                notifyItemChanged(prevSelectedIndex)
            }
        }
    }
}
