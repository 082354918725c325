/*
 * Acts as a dependency component implementing six injector interfaces. It keeps three constructor
 * dependencies and builds ten providers, each given this component and an index from 0 to 9. Four
 * of them pass through Providers.memoize and are held as LazyProvider; the other six are stored
 * directly.
 */
package unnamed;

public final class FeatureComponent implements LoaderInjector, EventInjector, DialogInjector, SettingsInjector, VersionInjector, ArchitectureInjector {
    public final FeatureComponent self = this;
    public final Cache router;
    public final AppNavigator navigator;
    public final BitmapCodec controller;
    public final OptionValue loaderProvider;
    public final OptionValue controllerProvider;
    public final OptionValue navigatorProvider;
    public final OptionValue routerProvider;
    public final OptionValue saverProvider;
    public final OptionValue cacheProvider;
    public final LazyProvider settings;
    public final LazyProvider dialog;
    public final LazyProvider adapter;
    public final LazyProvider prefs;

    public FeatureComponent(BitmapCodec controller, AppNavigator navigator, Cache router) {
        this.router = router;
        this.navigator = navigator;
        this.controller = controller;
        // No two providers share an index, and together the ten cover 0 to 9.
        this.loaderProvider = new OptionValue(this, 2, 0);
        this.controllerProvider = new OptionValue(this, 1, 0);
        this.navigatorProvider = new OptionValue(this, 3, 0);
        this.routerProvider = new OptionValue(this, 4, 0);
        this.saverProvider = new OptionValue(this, 5, 0);
        this.cacheProvider = new OptionValue(this, 6, 0);
        this.settings = Providers.memoize(new OptionValue(this, 0, 0));
        this.dialog = Providers.memoize(new OptionValue(this, 7, 0));
        this.adapter = Providers.memoize(new OptionValue(this, 8, 0));
        this.prefs = Providers.memoize(new OptionValue(this, 9, 0));
    }
}
