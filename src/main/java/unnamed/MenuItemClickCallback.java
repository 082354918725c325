package unnamed;

import app.watchlist.model.ActiveSale;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Menu clicks of a sale row's popup menu: kind 0 a sale row, 9 an app row of a group. The chosen
 * item goes to the adapter's onContextMenuClick with the row's sale.
 */
public final class MenuItemClickCallback implements PopupMenu.OnMenuItemClickListener {
    public final Object target;
    public final int kind;

    public MenuItemClickCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0: {
                SaleItemViewHolder holder = (SaleItemViewHolder) this.target;
                return dispatch(holder.adapter, holder.getBindingAdapterPosition(), item);
            }
            default: {
                AppGroupChildViewHolder holder = (AppGroupChildViewHolder) this.target;
                return dispatch(holder.groupConfig, holder.getBindingAdapterPosition(), item);
            }
        }
    }

    private static boolean dispatch(SaleListAdapter adapter, int position, MenuItem item) {
        if (position == -1) {
            return false;
        }
        ActiveSale sale = adapter.items.get(position).sale;
        if (sale != null) {
            adapter.onContextMenuClick.invoke(sale, item.getItemId());
        }
        return true;
    }
}
