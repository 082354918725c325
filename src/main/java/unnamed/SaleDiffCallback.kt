package unnamed

import androidx.recyclerview.widget.DiffUtil

object SaleDiffCallback : DiffUtil.ItemCallback<SaleItem>() {
    override fun areItemsTheSame(oldItem: SaleItem, newItem: SaleItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SaleItem, newItem: SaleItem): Boolean {
        // Contents always count as equal, so an item keeping its id is never reported as changed.
        return true
    }
}
