/*
 * Handles a long press on a sale row by looking up the item at the row's current position and
 * passing its sale to onHintClick. The press is consumed even when there is no sale.
 */
package app.sales.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sales3.SaleItem

class SaleLongClickListener(private val holder: SaleAdapter.SaleViewHolder, private val adapter: SaleAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            val appInfo = (adapter.items[holder.bindingAdapterPosition] as SaleItem).sale
            appInfo?.let(adapter.onHintClick::invoke)
            return true
        }
        return false
    }
}
