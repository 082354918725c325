/*
 * Sets a sale row's three listeners once, in the constructor. Each one reads the holder's position
 * when it fires, so it acts on whichever sale the row shows at that moment.
 */
package unnamed

import app.watchlist.model.ActiveSale
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import net.torlatra.appsales.R

/**
 * A sale row (layout listitem_sale): a tap opens the sale, a long press its details, the more
 * button the sale's menu.
 */
class SaleItemViewHolder(
    @JvmField val adapter: SaleListAdapter,
    @JvmField val binding: ListitemSaleBinding
) : AppViewHolder(binding.root, binding.cardView) {

    init {
        binding.moreButton.setOnClickListener {
            // -1 is RecyclerView.NO_POSITION: the row was removed or is not laid out, so no menu
            // opens.
            if (bindingAdapterPosition != -1) {
                val popupMenu = PopupMenu(ContextThemeWrapper(itemView.context, R.style.PopupMenuStyleTheme), binding.moreButton)
                popupMenu.menuInflater.inflate(R.menu.item_sale_app, popupMenu.menu)
                // Kind 0 makes the callback cast this holder and pass on its adapter, its position
                // and the chosen item.
                popupMenu.setOnMenuItemClickListener(MenuItemClickCallback(this, 0))
                popupMenu.show()
            }
        }
        binding.cardView.setOnClickListener {
            if (bindingAdapterPosition != -1) {
                adapter.items[bindingAdapterPosition].sale?.let { adapter.onItemClick(it) }
            }
        }
        binding.cardView.setOnLongClickListener(HolderLongClickListener(adapter, this, 3))
    }
}
