/*
 * Handles clicks on a grouped sale row. Kind 0 opens the row's popup menu and, for sales with a
 * known quick-filter type, shows a quick-filter entry titled from that type. Any other kind passes
 * the row's sale to the adapter's onItemClick. Both paths look up the item by the holder's
 * position at click time, and a position of -1 (holder not bound) turns the click into a no-op.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.watchlist.model.ActiveSale;

import net.torlatra.appsales.R;

public final class GroupingMenuClickListener implements View.OnClickListener {

    /**
     * 0 selects the popup-menu behaviour; any other value selects opening the sale.
     */
    public final int kind;
    public final AppGroupChildViewHolder adapterHolder;
    public final SaleListAdapter adapter;

    public GroupingMenuClickListener(AppGroupChildViewHolder appGroupChildViewHolder, SaleListAdapter saleListAdapter, int i) {
        this.kind = i;
        this.adapterHolder = appGroupChildViewHolder;
        this.adapter = saleListAdapter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SaleListAdapter saleListAdapter = this.adapter;
        AppGroupChildViewHolder appGroupChildViewHolder = this.adapterHolder;
        switch (i) {
            case 0:
                // The binding adapter position is read at click time, so a row that has moved
                // since binding still resolves to its current item.
                if (appGroupChildViewHolder.getBindingAdapterPosition() != -1) {
                    // The popup is themed with PopupMenuStyleTheme and anchored to the row's
                    // action button.
                    PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(appGroupChildViewHolder.itemView.getContext(), R.style.PopupMenuStyleTheme), appGroupChildViewHolder.binding.actionButton);
                    popupMenu.getMenuInflater().inflate(R.menu.item_sale_grouping_app, popupMenu.getMenu());
                    ActiveSale activeSale = ((Item) saleListAdapter.items.get(appGroupChildViewHolder.getBindingAdapterPosition())).sale;
                    // Rows without a sale still get the menu, just without a quick-filter entry.
                    if (activeSale != null) {
                        int i2 = activeSale.getQuickFilterType();
                        if (i2 != 0) {
                            Option option = null;
                            // Types 1 to 5 each pair a title resource with a query string, for
                            // example 2 gives the wallpapers title and "wallpaper". Any other
                            // nonzero type leaves option null, so no entry is shown.
                            switch (i2) {
                                case 1:
                                    Option option2 = new Option(1);
                                    option2.titleResId = R.string.quick_filter_icon_packs;
                                    option2.filterQuery = "icon pack";
                                    option = option2;
                                    break;
                                case 2:
                                    Option option3 = new Option(1);
                                    option3.titleResId = R.string.quick_filter_wallpapers;
                                    option3.filterQuery = "wallpaper";
                                    option = option3;
                                    break;
                                case 3:
                                    Option option4 = new Option(1);
                                    option4.titleResId = R.string.quick_filter_root_apps;
                                    option4.filterQuery = "root";
                                    option = option4;
                                    break;
                                case 4:
                                    Option option5 = new Option(1);
                                    option5.titleResId = R.string.quick_filter_themes;
                                    option5.filterQuery = "theme";
                                    option = option5;
                                    break;
                                case 5:
                                    Option option6 = new Option(1);
                                    option6.titleResId = R.string.quick_filter_watchfaces;
                                    option6.filterQuery = "watchface";
                                    option = option6;
                                    break;
                            }
                            if (option != null) {
                                // Visibility is only switched on here; otherwise the item keeps
                                // whatever visibility the inflated menu gives it.
                                MenuItem findItem = popupMenu.getMenu().findItem(R.id.action_quick_filter);
                                findItem.setVisible(true);
                                // The title is the template string filled with the option's own
                                // title text, both resolved from the holder's context.
                                findItem.setTitle(ContextUtils.getContext(appGroupChildViewHolder).getString(R.string.quick_filter_option_menu_template, ContextUtils.getContext(appGroupChildViewHolder).getString(option.titleResId)));
                            }
                        }
                    }
                    // Menu selections are routed to MenuItemClickCallback built with this holder
                    // and 9.
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickCallback(appGroupChildViewHolder, 9));
                    popupMenu.show();
                    return;
                }
                return;
            default:
                if (appGroupChildViewHolder.getBindingAdapterPosition() != -1) {
                    // A row whose item has no sale ignores the click.
                    ActiveSale activeSale2 = ((Item) saleListAdapter.items.get(appGroupChildViewHolder.getBindingAdapterPosition())).sale;
                    if (activeSale2 != null) {
                        saleListAdapter.onItemClick.invoke(activeSale2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
