/*
 * Per-fragment component made by ViewModelComponentBuilder. Its inject methods set a fragment's or
 * dialog's analytics field from AppComponent. The view model factory is taken from the owning
 * activity component, so fragments share the activity's list of allowed view models.
 */
package app.di;

import androidx.annotation.NonNull;

import net.torlatra.appsales.ui.main.charts.ChartsFragment;
import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment;
import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment;
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment;
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import whatsnew.WhatsNewDialog;

public final class FragmentComponentImpl extends FragmentComponentBase {

    public final AppComponent singletonComponent;

    /**
     * Owning activity component; it is used only to forward the view model factory request.
     */
    public final ActivityComponentImpl activityComponentImpl;

    public FragmentComponentImpl(final AppComponent singletonComponent,
            final ActivityComponentImpl activityComponentImpl) {
        this.singletonComponent = singletonComponent;
        this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public void injectBottomSheetAppDetailFragment(@NonNull final
            unnamed.BottomSheetAppDetailFragment bottomSheetAppDetailFragment) {
        bottomSheetAppDetailFragment.analytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectWatchListFragment(@NonNull final WatchListFragment watchListFragment) {
        watchListFragment.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectHighlightsFragment(@NonNull final
            HighlightsFragment highlightsFragment) {
        highlightsFragment.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectChartsFragment(@NonNull final ChartsFragment chartsFragment) {
        chartsFragment.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectFragment(@NonNull final WhatsNewDialog whatsNewDialog) {
        whatsNewDialog.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectNowFreeSalesFragment(@NonNull final
            NowFreeSalesFragment nowFreeSalesFragment) {
        nowFreeSalesFragment.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectActiveSalesFragment(@NonNull final
            ActiveSalesFragment activeSalesFragment) {
        activeSalesFragment.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @NonNull
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates, so a fragment resolves view models from the same name set and
        // ViewModelFactoryProvider as its activity.
        return activityComponentImpl.getHiltInternalFactoryFactory();
    }

}
