package unnamed

import androidx.recyclerview.widget.DiffUtil

object SaleDiffCallback : DiffUtil.ItemCallback<CurrencyCountry>() {
    override fun areItemsTheSame(oldItem: CurrencyCountry, newItem: CurrencyCountry): Boolean {
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: CurrencyCountry, newItem: CurrencyCountry): Boolean {
        // Contents count as equal only when the items are equal, so changed fields are rebound.
        return oldItem == newItem
    }
}
