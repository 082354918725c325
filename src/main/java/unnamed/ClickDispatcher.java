/*
 * One click listener class serves many views: kind, fixed at construction, picks what a click does
 * and how target is cast. Most branches call a fragment's view model to reload or retry data. Some
 * open a popup menu for a list row, one removes a keyword chip, and others run a stored action or
 * navigate. A kind paired with the wrong target type fails with a ClassCastException, but only
 * when the view is clicked.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashSet;
import java.util.Locale;

import net.torlatra.appsales.R;
import net.torlatra.appsales.ui.main.charts.ChartsFragment;
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment;
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment;
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment;
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Branch selector. Values 0–12 have their own cases, and any other value falls through to
     * dismissing a WhatsNewDialogFragment.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                ((ActiveSalesFragment) this.target).getViewModel().fetchApps(false, null);
                return;
            case 1:
                // The fragment is reached through the delegate field of a TypedDelegate, not
                // passed in directly.
                CallbackFragment callbackFragment = (CallbackFragment) ((TypedDelegate) this.target).delegate;
                callbackFragment.getViewModel().retry();
                return;
            case 2:
                ChartAppViewHolder chartAppViewHolder = (ChartAppViewHolder) this.target;
                // Wrapping the item context in the popup theme styles the menu, and the menu
                // anchors to the row's anchor view.
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(chartAppViewHolder.itemView.getContext(), R.style.PopupMenuStyleTheme), chartAppViewHolder.binding.anchor);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.item_chart_app, popupMenu.getMenu());
                // Menu item clicks go to a ForwardingCallback built with the same holder and
                // selector 11.
                popupMenu.setOnMenuItemClickListener(new ForwardingCallback(chartAppViewHolder, 11));
                popupMenu.show();
                return;
            case 3:
                ((ChartsFragment) this.target).getViewModel().refresh();
                return;
            case 4:
                ((HighlightsFragment) this.target).getViewModel().fetchApps(false, null);
                return;
            case 5:
                DeveloperHolder developerHolder = (DeveloperHolder) this.target;
                // For this kind, the clicked view is itself the chip being removed.
                Chip chip2 = (Chip) view;
                DialogWhatsNewBinding dialogWhatsNewBinding = developerHolder.binding;
                ((ChipGroup) dialogWhatsNewBinding.chipGroup).removeView(view);
                HashSet hashSet = developerHolder.keywords;
                String obj2 = chip2.getText().toString();
                Locale locale = Locale.ENGLISH;
                // Upper-casing with Locale.ENGLISH keeps the key independent of the device locale,
                // so removal from keywords matches only entries stored in upper case.
                String upperCase = obj2.toUpperCase(locale);
                hashSet.remove(upperCase);
                // With no chips left, updateEmptyState receives true; otherwise it receives false.
                if (((ChipGroup) dialogWhatsNewBinding.chipGroup).getChildCount() == 0) {
                    z = true;
                }
                developerHolder.updateEmptyState(z);
                return;
            case 6:
                ((ViewAction) this.target).invoke(view);
                return;
            case 7:
                ((NullArgAction) this.target).invoke(null);
                return;
            case 8:
                // The NavController is looked up from the clicked view, so the view must sit
                // inside a navigation host or the lookup throws.
                Navigation.findNavController(view).navigate((NavDirections) this.target);
                return;
            case 9:
                ((NowFreeSalesFragment) this.target).getNowFreeViewModel().fetchApps(false, null);
                return;
            case 10:
                ((ThunkAction) this.target).invoke();
                return;
            case 11:
                HighlightViewHolder highlightViewHolder = (HighlightViewHolder) this.target;
                // -1 is RecyclerView's NO_POSITION, meaning the holder is not bound to an adapter
                // position, for example during removal, so no menu is shown.
                if (highlightViewHolder.getBindingAdapterPosition() != -1) {
                    PopupMenu popupMenu2 = new PopupMenu(new ContextThemeWrapper(highlightViewHolder.itemView.getContext(), R.style.PopupMenuStyleTheme), (MaterialButton) highlightViewHolder.binding.menuButton);
                    MenuInflater menuInflater2 = popupMenu2.getMenuInflater();
                    menuInflater2.inflate(R.menu.item_watchlist_app, popupMenu2.getMenu());
                    // Menu clicks go to a CallbackAdapter with selector 9.
                    popupMenu2.setOnMenuItemClickListener(new CallbackAdapter(highlightViewHolder, 9));
                    popupMenu2.show();
                }
                return;
            case 12:
                ((WatchListFragment) this.target).getViewModel().loadWatchlist(null);
                return;
            default:
                // Every kind not listed above lands here, so target must be a
                // WhatsNewDialogFragment.
                WhatsNewDialogFragment whatsNewDialogFragment = (WhatsNewDialogFragment) this.target;
                whatsNewDialogFragment.dismiss();
                return;
        }
    }
}
