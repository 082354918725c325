/*
 * Per-activity component whose inject methods fill each activity's fields from the providers held
 * by the app-wide AppComponent. Every activity gets analytics; most also get remote config, and
 * the redirect activity gets the API service instead. It is also the source of fragment
 * components, through ViewModelComponentBuilder, and of the Hilt view model factory. That factory
 * lists the allowed view model names and gets its view models from a ViewModelFactoryProvider.
 * Everything it hands out comes from the two parent components given at construction.
 */
package app.di;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;
import net.torlatra.appsales.firebase.fcm.RedirectActivity;
import net.torlatra.appsales.ui.detail.AppDetailOverlayActivity;
import net.torlatra.appsales.ui.dismissed.RenreNiaActivity;
import net.torlatra.appsales.ui.main.MainActivity;
import net.torlatra.appsales.ui.search.SearchActivity;
import net.torlatra.appsales.ui.settings.SettingsActivity;

public final class ActivityComponentImpl extends ActivityComponentBase {

    /**
     * Lets the fragment builder receive this instance through a field; being final and set to
     * this, it always equals this.
     */
    public final ActivityComponentImpl self = this;

    /**
     * App-wide component; every provider this class reads is a field of it.
     */
    public final AppComponent singletonComponent;

    /**
     * Retained component of this activity, passed to the view model factory provider so view
     * models are built from the same pair of components.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityComponentImpl(
        final AppComponent singletonComponent,
        final ActivityRetainedComponentImpl activityRetainedComponent
    ) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public void injectRedirectActivity(@NonNull
            final RedirectActivity redirectActivity) {
        redirectActivity.apiService = singletonComponent.apiService.get();
        redirectActivity.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectAppDetailOverlayActivity(@NonNull final
            AppDetailOverlayActivity appDetailOverlayActivity) {
        appDetailOverlayActivity.firebaseAnalytics = singletonComponent.analytics.get();
    }

    @Override
    public void injectRenreNiaActivity(@NonNull final RenreNiaActivity
            renreNiaActivity) {
        renreNiaActivity.firebaseAnalytics = singletonComponent.analytics.get();
        renreNiaActivity.firebaseRemoteConfig = singletonComponent.remoteConfig.get();
    }

    @Override
    public void injectMainActivity(@NonNull final MainActivity mainActivity) {
        mainActivity.firebaseAnalytics = singletonComponent.analytics.get();
        mainActivity.firebaseRemoteConfig = singletonComponent.remoteConfig.get();
    }

    @Override
    public void injectSearchActivity(@NonNull final SearchActivity searchActivity) {
        searchActivity.firebaseAnalytics = singletonComponent.analytics.get();
        searchActivity.firebaseRemoteConfig = singletonComponent.remoteConfig.get();
    }

    @Override
    public void injectSettingsActivity(@NonNull final SettingsActivity settingsActivity) {
        settingsActivity.firebaseAnalytics = singletonComponent.analytics.get();
        settingsActivity.firebaseRemoteConfig = singletonComponent.remoteConfig.get();
    }

    @Override
    @NonNull
    public ViewModelComponentBuilder fragmentComponentBuilder() {
        return new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent,
            self);
    }

    // the set holds the class names of every view model the factory can create
    @Override
    @NonNull
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new factory builder. The names must stay
        // in step with the keys of ViewModelMapImpl.getHiltViewModelMap().
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            LazyClassKeyMap.of(Maps.asMap(ImmutableSet.copyOf(new String[] { "unnamed.ActiveSalesViewModel", "net.torlatra.appsales.ui.detail.AppDetailViewModel", "net.torlatra.appsales.ui.main.charts.ChartsViewModel", "net.torlatra.appsales.ui.dismissed.RenreNiaViewModel", "net.torlatra.appsales.ui.main.filter.FilterDialogViewModel", "unnamed.HighlightsViewModel", "net.torlatra.appsales.ui.main.MainViewModel", "unnamed.NowFreeViewModel", "net.torlatra.appsales.ui.search.SearchViewModel", "net.torlatra.appsales.ui.settings.SettingsViewModel", "net.torlatra.appsales.ui.main.watchlist.WatchListViewModel" }), name -> Boolean.TRUE)),
            new ViewModelFactoryProvider(singletonComponent, activityRetainedComponent)
        );
    }

}
