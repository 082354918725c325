package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 appends a page of results and kind 1 handles its failure; kind 2 replaces the list with a
 * first page and any other kind handles that failure.
 */
public final class SearchResultsCallback implements Function1 {
    public final Trace trace;
    public final SearchViewModel viewModel;
    public final int kind;

    public SearchResultsCallback(SearchViewModel searchViewModel, Trace trace, int kind) {
        this.kind = kind;
        this.viewModel = searchViewModel;
        this.trace = trace;
    }

    @Override
    public final Object invoke(Object result) {
        int kind = this.kind;
        Trace trace = this.trace;
        SearchViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0: {
                SearchAppsResult searchResult = (SearchAppsResult) result;
                // The current list is changed in place and then set again below.
                ArrayList items = (ArrayList) viewModel.appsSearchResults.getValue();
                // Drops the trailing loading row (type -1) so new items go before it and it can be
                // re-added last.
                if (!items.isEmpty() && ((SearchResultListItem) CollectionsKt.last(items)).type == -1) {
                    items.remove(items.size() - 1);
                }
                List apps = searchResult.searchResult;
                boolean endReached = searchResult.endReached;
                ArrayList newItems = SearchViewModel.wrapItems(apps);
                // Index of the last ad already in the list.
                ListIterator iterator = items.listIterator(items.size());
                int lastAdIndex = -1;
                while (iterator.hasPrevious()) {
                    if (((SearchResultListItem) iterator.previous()).type == 1) {
                        lastAdIndex = iterator.nextIndex();
                        break;
                    }
                }
                if (lastAdIndex != -1) {
                    // Example: 12 items with the last ad at index 5 gives 6 items after it.
                    int itemsSinceAd = items.size() - 1 - lastAdIndex;
                    NativeAdRotator adManager = viewModel.adManager;
                    if (!viewModel.settings.isAdFree() && adManager.isLoaded()) {
                        List positions;
                        if (newItems.size() == 0) {
                            positions = CollectionsKt.emptyList();
                        } else {
                            // Keep one ad every 8 items, counting on from the last ad.
                            int offset = Math.min(8, itemsSinceAd);
                            List candidates = new ArrayList();
                            int position = 0;
                            while (position <= newItems.size()) {
                                // With offset 0 the list already ends in an ad, so position 0 is
                                // skipped.
                                if ((position + offset) != 0) {
                                    if (((position + offset) % 8) == 0) {
                                        candidates.add(Integer.valueOf(position));
                                    }
                                }
                                if (position != newItems.size()) {
                                    position += 1;
                                    continue;
                                }
                                break;
                            }
                            positions = candidates;
                        }
                        Iterator positionIterator = positions.iterator();
                        int count = 0;
                        while (positionIterator.hasNext()) {
                            count += 1;
                            int adPosition = ((Number) positionIterator.next()).intValue();
                            NativeAd ad = adManager.nextAd(2);
                            if (ad != null) {
                                // Positions index newItems as it was before any ad was inserted,
                                // so each is shifted by the number of earlier positions.
                                newItems.add(adPosition + (count - 1), new SearchResultListItem(1, null, ad, 2));
                            }
                        }
                    }
                }
                items.addAll(newItems);
                // A list that has no ad yet gets ads placed over the whole list here instead.
                if (lastAdIndex == -1) {
                    viewModel.insertNativeAds(items);
                }
                // The loading row is added back only while more pages remain.
                if (!endReached) {
                    items.add(new SearchResultListItem(-1, null, null, 6));
                }
                // Counts pages loaded after the first; the first-page path resets it to 0.
                viewModel.offset++;
                viewModel.endReached = endReached;
                viewModel.isSearching = false;
                viewModel.appsSearchResults.setValue(items);
                CoroutineStarter2.stopTrace(trace, true);
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable error = (Throwable) result;
                // The list is left as it was, including its loading row.
                viewModel.isSearching = false;
                viewModel.showToast(net.torlatra.appsales.R.string.toast_loading_failed);
                AnalyticsLogger.logAppError(viewModel.analytics, "searchApps", error.getMessage());
                CoroutineStarter2.stopTrace(trace, false);
                return Unit.INSTANCE;
            }
            case 2: {
                SearchAppsResult searchResult = (SearchAppsResult) result;
                List apps = searchResult.searchResult;
                boolean endReached = searchResult.endReached;
                Object unit;
                // An empty first page sets only the EMPTY state; the list, progress flag and trace
                // are left unchanged.
                if (apps.isEmpty()) {
                    viewModel.searchState.setValue(LoadState3.EMPTY);
                    unit = Unit.INSTANCE;
                } else {
                    List allApps = searchResult.searchResult;
                    ArrayList items = SearchViewModel.wrapItems(allApps);
                    viewModel.insertNativeAds(items);
                    if (!endReached) {
                        items.add(new SearchResultListItem(-1, null, null, 6));
                    }
                    viewModel.endReached = endReached;
                    viewModel.offset = 0;
                    viewModel.searchState.setValue(LoadState3.LOADED);
                    viewModel.appsSearchResults.setValue(items);
                    viewModel.progressState.setValue(Boolean.FALSE);
                    CoroutineStarter2.stopTrace(trace, true);
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            default: {
                Throwable error = (Throwable) result;
                viewModel.progressState.setValue(Boolean.FALSE);
                viewModel.showToast(net.torlatra.appsales.R.string.toast_loading_failed);
                AnalyticsLogger.logAppError(viewModel.analytics, "searchApps", error.getMessage());
                CoroutineStarter2.stopTrace(trace, false);
                return Unit.INSTANCE;
            }
        }
    }
}
