package app.di;

import activesales.ActiveSalesInjector;
import app.charts.ChartsFragmentInjector;
import generated.GeneratedComponentMarker;
import highlights.HighlightsInjector;
import nowfree.NowFreeSalesInjector;
import viewmodel.ViewModelFactories;
import watchlist.WatchListInjector;
import whatsnew.WhatsNewInjector;

/**
 * Gathers the fragment injectors. FragmentComponentImpl implements them and reuses the activity's
 * view model factory.
 */
public abstract class FragmentComponentBase implements ViewModelFactories.ViewModelEntryPoint,
    GeneratedComponentMarker,
    WatchListInjector,
    HighlightsInjector,
    ChartsFragmentInjector,
    WhatsNewInjector,
    ActiveSalesInjector,
    NowFreeSalesInjector {
}
