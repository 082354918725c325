/*
 * Abstract type listing what each fragment component must provide: the Hilt view model factory
 * entry point, plus one injector per fragment or dialog that receives fields.
 * FragmentComponentImpl implements all of them.
 */
package app.di;

import activesales.ActiveSalesInjector;
import app.charts.ChartsFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import handlers.AppDetailSheetInjector;
import highlights.HighlightsInjector;
import nowfree.NowFreeSalesInjector;
import watchlist.WatchListInjector;
import whatsnew.WhatsNewInjector;

public abstract class FragmentComponentBase implements DefaultViewModelFactories.FragmentEntryPoint,
    FragmentComponent,
    GeneratedComponent,
    WatchListInjector,
    HighlightsInjector,
    ChartsFragmentInjector,
    WhatsNewInjector,
    ActiveSalesInjector,
    NowFreeSalesInjector,
    AppDetailSheetInjector {
}
