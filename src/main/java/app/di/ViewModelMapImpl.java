/*
 * Supplies Hilt's view model factory with a map from view model class name to provider. The
 * constructor gives each of the eleven view models a SwitchingProvider carrying a fixed index.
 * SwitchingProvider.get() switches on that index and calls the matching constructor, with the
 * application and other dependencies taken from AppComponent. getHiltViewModelMap pairs each class
 * name with its provider, so a lookup by name reaches the right case.
 */
package app.di;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;
import javax.inject.Provider;
import net.torlatra.appsales.ui.detail.AppDetailViewModel;
import net.torlatra.appsales.ui.dismissed.RenreNiaViewModel;
import net.torlatra.appsales.ui.main.MainViewModel;
import net.torlatra.appsales.ui.main.charts.ChartsViewModel;
import net.torlatra.appsales.ui.main.filter.FilterDialogViewModel;
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel;
import net.torlatra.appsales.ui.search.SearchViewModel;
import net.torlatra.appsales.ui.settings.SettingsViewModel;
import unnamed.ActiveSalesViewModel;
import unnamed.HighlightsViewModel;
import unnamed.NowFreeViewModel;

/**
 * Extends ServiceComponentBase, so Hilt's view model factory reads its two maps through that entry
 * point; a new instance is made on each ViewModelFactoryProvider.build() call.
 */
public final class ViewModelMapImpl extends ServiceComponentBase {

    /**
     * Each provider field holds a SwitchingProvider whose index selects a case in get(). The index
     * set in the constructor must agree with the case number, or a name maps to the wrong view
     * model.
     */
    public SwitchingProvider activeSalesViewModelProvider;

    public SwitchingProvider appDetailViewModelProvider;

    public SwitchingProvider chartsViewModelProvider;

    public SwitchingProvider renreNiaViewModelProvider;

    public SwitchingProvider filterDialogViewModelProvider;

    public SwitchingProvider highLightsViewModelProvider;

    public SwitchingProvider mainViewModelProvider;

    public SwitchingProvider nowFreeSalesViewModelProvider;

    public SwitchingProvider searchViewModelProvider;

    public SwitchingProvider settingsViewModelProvider;

    public SwitchingProvider watchListViewModelProvider;

    public ViewModelMapImpl(
            final AppComponent singletonComponent,
            final ActivityRetainedComponentImpl activityRetainedComponent) {
        // Indices run from 0 to 10 with no gaps, one per view model and in the same order as the
        // map keys below. For example, mainViewModelProvider gets 6, and case 6 builds
        // MainViewModel.
        this.activeSalesViewModelProvider = new SwitchingProvider<>(singletonComponent, 0);
        this.appDetailViewModelProvider = new SwitchingProvider<>(singletonComponent, 1);
        this.chartsViewModelProvider = new SwitchingProvider<>(singletonComponent, 2);
        this.renreNiaViewModelProvider = new SwitchingProvider<>(singletonComponent, 3);
        this.filterDialogViewModelProvider = new SwitchingProvider<>(singletonComponent, 4);
        this.highLightsViewModelProvider = new SwitchingProvider<>(singletonComponent, 5);
        this.mainViewModelProvider = new SwitchingProvider<>(singletonComponent, 6);
        this.nowFreeSalesViewModelProvider = new SwitchingProvider<>(singletonComponent, 7);
        this.searchViewModelProvider = new SwitchingProvider<>(singletonComponent, 8);
        this.settingsViewModelProvider = new SwitchingProvider<>(singletonComponent, 9);
        this.watchListViewModelProvider = new SwitchingProvider<>(singletonComponent, 10);
    }

    @NonNull
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Builds a new map on every call. The keys are class names as strings, which
        // LazyClassKeyMap pairs with classes, so a renamed or moved view model class must be
        // renamed here too. The raw Map cast bridges the String keys to the declared Class keys,
        // and buildOrThrow throws IllegalArgumentException if a name appears twice.
        return LazyClassKeyMap.of((Map) ImmutableMap.builder()
            .put("unnamed.ActiveSalesViewModel", activeSalesViewModelProvider)
            .put("net.torlatra.appsales.ui.detail.AppDetailViewModel", appDetailViewModelProvider)
            .put("net.torlatra.appsales.ui.main.charts.ChartsViewModel", chartsViewModelProvider)
            .put("net.torlatra.appsales.ui.dismissed.RenreNiaViewModel", renreNiaViewModelProvider)
            .put("net.torlatra.appsales.ui.main.filter.FilterDialogViewModel", filterDialogViewModelProvider)
            .put("unnamed.HighlightsViewModel", highLightsViewModelProvider)
            .put("net.torlatra.appsales.ui.main.MainViewModel", mainViewModelProvider)
            .put("unnamed.NowFreeViewModel", nowFreeSalesViewModelProvider)
            .put("net.torlatra.appsales.ui.search.SearchViewModel", searchViewModelProvider)
            .put("net.torlatra.appsales.ui.settings.SettingsViewModel", settingsViewModelProvider)
            .put("net.torlatra.appsales.ui.main.watchlist.WatchListViewModel", watchListViewModelProvider)
            .buildOrThrow());
    }

    @NonNull
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Returns an empty map: no view model is registered for assisted creation here, so all of
        // them come from getHiltViewModelMap.
        return ImmutableMap.of();
    }

    // creates the view model registered under the given index
    public static final class SwitchingProvider<T> implements Provider<T> {

        /**
         * AppComponent from which every constructor argument in get() is read.
         */
        public final AppComponent singletonComponent;

        /**
         * Index from 0 to 10, fixed when ViewModelMapImpl's constructor creates the provider; any
         * other value makes get() throw.
         */
        public final int id;

        /**
         * No range check is made here; an index outside 0 to 10 is caught only when get() runs.
         */
        public SwitchingProvider(
                final AppComponent singletonComponent,
                final int id) {
            this.singletonComponent = singletonComponent;
            this.id = id;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // Each call constructs a new view model, and nothing here caches it. Index to case: 0
            // active sales, 1 app detail, 2 charts, 3 RenreNia, 4 filter dialog, 5 highlights, 6
            // main, 7 now free, 8 search, 9 settings, 10 watch list.
            switch (id) {
                case 0: {
                    // Each case first gets the Application from the context module in
                    // AppComponent. It then calls get() on the needed AppComponent providers, in
                    // the order the constructor takes them.
                    return (T) new ActiveSalesViewModel(
                            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.adRotator.get(),
                            singletonComponent.analytics.get(),
                            singletonComponent.remoteConfig.get());
                }
                case 1: {
                    return (T) new AppDetailViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                case 2: {
                    return (T) new ChartsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                case 3: {
                    return (T) new RenreNiaViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                case 4: {
                    return (T) new FilterDialogViewModel(
                            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                case 5: {
                    // The sales list view models (ids 0, 5 and 7) also take the ad rotator and
                    // remote config, search (8) the ad loader and remote config. The others take
                    // only context, API service and analytics.
                    return (T) new HighlightsViewModel(
                            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.adRotator.get(),
                            singletonComponent.analytics.get(),
                            singletonComponent.remoteConfig.get());
                }
                case 6: {
                    return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                case 7: {
                    return (T) new NowFreeViewModel(
                            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.adRotator.get(),
                            singletonComponent.analytics.get(),
                            singletonComponent.remoteConfig.get());
                }
                case 8: {
                    return (T) new SearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.adRotator.get(),
                            singletonComponent.analytics.get(),
                            singletonComponent.remoteConfig.get());
                }
                case 9: {
                    return (T) new SettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                // Index 10 is the last case. Adding a view model needs a new field, index 11, a
                // new case and a new map key, plus its name in ActivityComponentImpl's set.
                case 10: {
                    return (T) new WatchListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule),
                            singletonComponent.apiService.get(),
                            singletonComponent.analytics.get());
                }
                // Reached only with an index outside 0 to 10, which ViewModelMapImpl's constructor
                // never passes; the AssertionError carries the bad index.
                default: throw new AssertionError(id);
            }
        }
    }
}
