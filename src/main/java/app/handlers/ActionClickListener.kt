/*
 * Routes clicks to one of three actions chosen by the integer kind, casting the stored target to
 * the type that kind expects. Kind 0 asks the owning MainActivity to show price history, kind 1
 * cancels a filter dialog, and any other kind opens a popup menu for a sale grouping row.
 */
package app.handlers

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterBottomSheetDialog
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import app.sales3.SaleListAdapter

/**
 * A target whose type does not match its kind throws ClassCastException only when the click
 * arrives, not at construction.
 */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as AppDetailBottomSheet
                val ownerActivity = fragment.ownerActivity
                // If the sheet's owner activity is null or is not a MainActivity, the click does
                // nothing.
                if (ownerActivity is MainActivity) {
                    ownerActivity.onShowPriceHistory("pricehistory")
                }
            }

            1 -> {
                (target as FilterBottomSheetDialog).cancel()
            }

            else -> (target as SaleListAdapter.GroupingViewHolder).let {
                // The menu is skipped while the row has no adapter position, for example while it
                // is being removed.
                if (it.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    val popupMenu = PopupMenu(
                        ContextThemeWrapper(it.itemView.context, R.style.PopupMenuStyleTheme),
                        it.binding.menuButton
                    ).apply {
                        menuInflater.inflate(R.menu.item_sale_grouping, menu)
                        // The view holder itself handles the chosen menu item.
                        setOnMenuItemClickListener(it)
                    }
                    popupMenu.show()
                }
            }
        }
    }
}
