/*
 * Forwards a click on a group row to the adapter's onToggleClick with the row's current adapter
 * position, and ignores clicks while the holder has no position.
 */
package app.sales.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.GroupingCardViewHolder
import unnamed.SaleListAdapter

class GroupClickListener(private val holder: GroupingCardViewHolder, private val adapter: SaleListAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            adapter.onToggleClick.invoke(holder.bindingAdapterPosition)
        }
    }
}
