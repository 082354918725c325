package unnamed

import androidx.recyclerview.widget.DiffUtil

object SaleDiffCallback : DiffUtil.ItemCallback<CurrencyCountry>() {
    override fun areItemsTheSame(oldItem: CurrencyCountry, newItem: CurrencyCountry): Boolean {
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: CurrencyCountry, newItem: CurrencyCountry): Boolean {
        // Contents always count as equal, so an item keeping its id is never reported as changed.
        return true
    }
}
