/*
 * Callback for watchlist changes made from search, with mode choosing the branch. Mode 0 handles a
 * successful removal, 1 a successful add, 2 a failed add, and any other value a failed removal.
 * Success branches show a toast with the app name, count and limit, log an analytics event and
 * update the watchlist_count user property. Failure branches show an error, restore the watch
 * state and log the failure. Every branch removes the package from the pending changes.
 */
package unnamed;

import android.os.Bundle;

import api.results.WatchListResult;
import app.watchlist.model.SearchResultApp;
import net.torlatra.appsales.ui.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WatchlistActionHandler implements Function1 {

    public final int mode;

    public final SearchResultApp app;

    public final SearchViewModel model;

    public WatchlistActionHandler(SearchViewModel model, SearchResultApp app, int mode) {
        this.mode = mode;
        this.model = model;
        this.app = app;
    }

    @Override
    public final Object invoke(Object p0) {
        Object obj;
        switch (this.mode) {
            case 0:
                // p0 must be a WatchListResult in modes 0 and 1 and a Throwable otherwise; any
                // other type throws ClassCastException.
                WatchListResult appInfoDocument = (WatchListResult) p0;
                this.model.showToast(net.torlatra.appsales.R.string.toast_app_removed_from_wl, this.app.getName(), appInfoDocument.getAppCount(), appInfoDocument.getAppLimit());
                this.model.getPendingWatchListChanges().remove(this.app.getPackageName());
                                Bundle params = new Bundle();
                params.putString("packagename", this.app.getPackageName());
                params.putString("source", "search");
                this.model.getAnalytics().logEvent("app_remove_from_watchlist", params);
                // The count is sent in string form, so 12 becomes "12".
                String watchlistCount = String.valueOf(appInfoDocument.getAppCount());
                watchlistCount.getClass();
                this.model.getAnalytics().setUserProperty("watchlist_count", watchlistCount);
                obj = Unit.INSTANCE;
                break;
            case 1:
                WatchListResult appInfoDocument1 = (WatchListResult) p0;
                // Same steps as the removal branch, except for the toast text and the event name.
                this.model.showToast(net.torlatra.appsales.R.string.toast_app_added_to_wl, this.app.getName(), appInfoDocument1.getAppCount(), appInfoDocument1.getAppLimit());
                this.model.getPendingWatchListChanges().remove(this.app.getPackageName());
                                Bundle params1 = new Bundle();
                params1.putString("packagename", this.app.getPackageName());
                params1.putString("source", "search");
                this.model.getAnalytics().logEvent("app_add_to_watchlist", params1);
                String watchlistCount1 = String.valueOf(appInfoDocument1.getAppCount());
                watchlistCount1.getClass();
                this.model.getAnalytics().setUserProperty("watchlist_count", watchlistCount1);
                obj = Unit.INSTANCE;
                break;
            case 2:
                Throwable throwable = (Throwable) p0;
                // getClass only forces a NullPointerException when the throwable is null.
                throwable.getClass();
                this.model.showError(net.torlatra.appsales.R.string.error_code_unknown, throwable);
                // A failed add resets the watched flag to false.
                this.model.updateWatchState(this.app.getPackageName(), false);
                this.model.getPendingWatchListChanges().remove(this.app.getPackageName());
                // The error is logged under the name of the failed operation, with the throwable's
                // message, which may be null.
                AnalyticsLogger.logAppError(this.model.getAnalytics(), "addAppToWatchlist", throwable.getMessage());
                obj = Unit.INSTANCE;
                break;
            default:
                Throwable throwable1 = (Throwable) p0;
                throwable1.getClass();
                this.model.showError(net.torlatra.appsales.R.string.error_code_unknown, throwable1);
                // A failed removal sets the watched flag back to true.
                this.model.updateWatchState(this.app.getPackageName(), true);
                this.model.getPendingWatchListChanges().remove(this.app.getPackageName());
                AnalyticsLogger.logAppError(this.model.getAnalytics(), "removeAppFromWatchlist", throwable1.getMessage());
                obj = Unit.INSTANCE;
                break;
        }
        return obj;
    }
}
