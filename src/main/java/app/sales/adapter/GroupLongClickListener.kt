/*
 * Hands a long press on a group row to the adapter's onSaleIndexClick with its position and
 * consumes it, or returns false so the press is not consumed when there is no position.
 */
package app.sales.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupLongClickListener(private val holder: SaleAdapter.GroupViewHolder, private val adapter: SaleAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        var handled = false
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            adapter.onSaleIndexClick.invoke(holder.bindingAdapterPosition)
            handled = true
        }
        return handled
    }
}
