package app.sales.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupClickListener(private val holder: SaleAdapter.GroupViewHolder, private val adapter: SaleAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks are ignored while the row has no adapter position, such as during removal or
        // before layout.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            adapter.onSaleIndexClick.invoke(holder.bindingAdapterPosition)
        }
    }
}
