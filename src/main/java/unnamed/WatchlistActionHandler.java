package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.ParametersBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * mode 0 handles removal from the watchlist, 1 an addition, 2 a failed add, and any other value a
 * failed remove. p0 is an AppInfo for modes 0 and 1 and a Throwable otherwise.
 */
public final class WatchlistActionHandler implements Function1 {

    public final int mode;

    public final App app;

    public final SearchViewModel model;

    public WatchlistActionHandler(SearchViewModel model, App app, int mode) {
        this.mode = mode;
        this.model = model;
        this.app = app;
    }

    @Override
    public final Object invoke(Object p0) {
        Object obj;
        switch (this.mode) {
            case 0:
                AppInfo appInfoDocument = (AppInfo) p0;
                this.model.showToast(net.torlatra.appsales.R.string.toast_app_removed_from_wl, this.app.title, appInfoDocument.count, appInfoDocument.limit);
                // The package leaves selectedIds on success and on failure alike.
                this.model.selectedIds.remove(this.app.packageName);
                this.model.adapter.notifyChanged();
                Bundle params = new ParametersBuilder().a;
                params.putString("packagename", this.app.packageName);
                params.putString("source", "search");
                this.model.analytics.a(params, "app_remove_from_watchlist");
                // The watchlist_count property is set from the result's count as a string, for
                // example 7 becomes "7".
                String watchlistCount = String.valueOf(appInfoDocument.count);
                watchlistCount.getClass();
                this.model.analytics.a.l(null, "watchlist_count", watchlistCount, false);
                obj = Unit.INSTANCE;
                break;
            case 1:
                AppInfo appInfoDocument1 = (AppInfo) p0;
                this.model.showToast(net.torlatra.appsales.R.string.toast_app_added_to_wl, this.app.title, appInfoDocument1.count, appInfoDocument1.limit);
                this.model.selectedIds.remove(this.app.packageName);
                this.model.adapter.notifyChanged();
                Bundle params1 = new ParametersBuilder().a;
                params1.putString("packagename", this.app.packageName);
                params1.putString("source", "search");
                this.model.analytics.a(params1, "app_add_to_watchlist");
                String watchlistCount1 = String.valueOf(appInfoDocument1.count);
                watchlistCount1.getClass();
                this.model.analytics.a.l(null, "watchlist_count", watchlistCount1, false);
                obj = Unit.INSTANCE;
                break;
            case 2:
                Throwable throwable = (Throwable) p0;
                throwable.getClass();
                this.model.showError(throwable, net.torlatra.appsales.R.string.error_code_unknown);
                // The add failed, so the item's watch state is set back to not watched.
                this.model.updateWatchState(this.app.packageName, false);
                this.model.selectedIds.remove(this.app.packageName);
                AnalyticsLogger.logAppError(this.model.analytics, "addAppToWatchlist", throwable.getMessage());
                obj = Unit.INSTANCE;
                break;
            default:
                Throwable throwable1 = (Throwable) p0;
                throwable1.getClass();
                this.model.showError(throwable1, net.torlatra.appsales.R.string.error_code_unknown);
                // The remove failed, so the item's watch state is set back to watched.
                this.model.updateWatchState(this.app.packageName, true);
                this.model.selectedIds.remove(this.app.packageName);
                AnalyticsLogger.logAppError(this.model.analytics, "removeAppFromWatchlist", throwable1.getMessage());
                obj = Unit.INSTANCE;
                break;
        }
        return obj;
    }
}
