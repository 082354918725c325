/*
 * Maps a checkbox's checked state onto one of three hide flags in a FilterOptions object. The
 * value is inverted, so a checked box clears the hide flag and shows those apps. The option index
 * fixed at construction picks which flag changes.
 */
package unnamed;

import android.widget.CompoundButton;

import app.watchlist.model.FilterOptions;

public final class ActiveSaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int option;
    public final FilterOptions state;

    public ActiveSaleCheckListener(FilterOptions activeSaleState, int i) {
        this.option = i;
        this.state = activeSaleState;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int option = this.option;
        FilterOptions state = this.state;
        // Option 0 drives the in-app-purchase flag, 1 the ads flag, and any other value the
        // free-apps flag; for example, unchecking box 1 calls setHideAppsWithAds(true).
        switch (option) {
            case 0:
                compoundButton.getClass();
                state.setHideAppsWithIap(!z);
                return;
            case 1:
                compoundButton.getClass();
                state.setHideAppsWithAds(!z);
                return;
            default:
                compoundButton.getClass();
                state.setHideFreeApps(!z);
                return;
        }
    }
}
