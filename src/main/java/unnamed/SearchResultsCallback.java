/*
 * Handles the outcome of an app search request for the search view model; kind selects the role.
 * Kind 0 appends a further page of results and spaces native ads among them, kind 1 handles a
 * failed further page, kind 2 shows a fresh first page, and any other kind handles a failed first
 * page. Success paths end with a trailing loading item while more pages exist, and they publish
 * the list through the view model's results value. Each path that stops the performance trace
 * marks it as a success or a failure.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.perf.metrics.Trace;

import api.results.FindAppsResult;
import app.search.SearchResultListItem;
import net.torlatra.appsales.ui.search.SearchViewModel;
import util.trace.TraceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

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
                FindAppsResult searchResult = (FindAppsResult) result;
                // Assumes the current results value is a non-null ArrayList. It is edited in place
                // and then set again at the end.
                ArrayList items = (ArrayList) viewModel.getResults().getValue();
                // Drops the trailing loading placeholder, of type -1, so new items follow the last
                // real entry.
                if (!items.isEmpty() && ((SearchResultListItem) CollectionsKt.last(items)).getType() == -1) {
                    items.remove(items.size() - 1);
                }
                List apps = searchResult.getSearchResult();
                boolean endReached = searchResult.getEndReached();
                ArrayList newItems = SearchViewModel.wrapItems(apps);
                // Index of the last ad already in the list.
                ListIterator iterator = items.listIterator(items.size());
                int lastAdIndex = -1;
                while (iterator.hasPrevious()) {
                    if (((SearchResultListItem) iterator.previous()).getType() == 1) {
                        // After previous(), nextIndex is the index of the element just returned,
                        // which is the ad's index.
                        lastAdIndex = iterator.nextIndex();
                        break;
                    }
                }
                if (lastAdIndex != -1) {
                    // Counts the entries after the last ad. Example: 20 items with the last ad at
                    // 15 gives 4.
                    int itemsSinceAd = items.size() - 1 - lastAdIndex;
                    NativeAdRotator adManager = viewModel.getAdManager();
                    // Ads are only interleaved for non-premium users once the ad source has
                    // loaded.
                    if (!viewModel.getRepository().isPremium() && adManager.isLoaded()) {
                        List positions;
                        if (newItems.size() == 0) {
                            positions = CollectionsKt.emptyList();
                        } else {
                            // Keep one ad every 8 items, counting on from the last ad.
                            int offset = Math.min(8, itemsSinceAd);
                            List candidates = new ArrayList();
                            int position = 0;
                            // The bound is inclusive, so an ad may land after the final new item.
                            // Example: offset 4 and 10 new items selects only position 4; with
                            // offset 0, position 0 is skipped because the sum is zero, giving 8.
                            while (position <= newItems.size()) {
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
                            int adPosition = ((Number) positionIterator.next()).intValue();
                            // A null ad skips that slot without incrementing count, so the
                            // remaining positions shift only by ads actually inserted.
                            NativeAd ad = adManager.nextAd(2);
                            if (ad != null) {
                                // Positions index newItems as it was before any ad was inserted,
                                // so each is shifted by the number of ads already inserted.
                                newItems.add(adPosition + count, new SearchResultListItem(1, null, ad));
                                count += 1;
                            }
                        }
                    }
                }
                items.addAll(newItems);
                // When the list held no ad yet, ad placement over the whole combined list is left
                // to the view model.
                if (lastAdIndex == -1) {
                    viewModel.insertNativeAds(items);
                }
                // The loading placeholder is re-added only while more pages remain.
                if (!endReached) {
                    items.add(new SearchResultListItem(-1, null, null));
                }
                // The page offset advances by one per appended page; a first page resets it to
                // zero.
                viewModel.setOffset(viewModel.getOffset() + 1);
                viewModel.setEndReached(endReached);
                viewModel.setSearching(false);
                // Setting the same list instance again republishes the edited list to observers.
                viewModel.getResults().setValue(items);
                TraceUtils.stopTrace(trace, true);
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable error = (Throwable) result;
                viewModel.setSearching(false);
                // The error path ends the searching flag, shows a toast and logs the failure
                // message, which may be null.
                viewModel.showToast(net.torlatra.appsales.R.string.toast_loading_failed);
                AnalyticsLogger.logAppError(viewModel.getAnalytics(), "searchApps", error.getMessage());
                TraceUtils.stopTrace(trace, false);
                return Unit.INSTANCE;
            }
            case 2: {
                FindAppsResult searchResult = (FindAppsResult) result;
                List apps = searchResult.getSearchResult();
                boolean endReached = searchResult.getEndReached();
                Object unit;
                // An empty first page sets the EMPTY state and ends the refresh; the list and trace
                // are left unchanged.
                if (apps.isEmpty()) {
                    // An empty first page sets the EMPTY state and clears progress; results,
                    // offset and endReached keep their previous values.
                    viewModel.getSearchState().setValue(SearchViewModel.UiState.EMPTY);
                    viewModel.getProgressState().setValue(Boolean.FALSE);
                    unit = Unit.INSTANCE;
                } else {
                    List allApps = searchResult.getSearchResult();
                    ArrayList items = SearchViewModel.wrapItems(allApps);
                    // A first page has no earlier ads, so placement is delegated to the view model
                    // across the whole list.
                    viewModel.insertNativeAds(items);
                    if (!endReached) {
                        items.add(new SearchResultListItem(-1, null, null));
                    }
                    viewModel.setEndReached(endReached);
                    viewModel.setOffset(0);
                    viewModel.getSearchState().setValue(SearchViewModel.UiState.LOADED);
                    viewModel.getResults().setValue(items);
                    viewModel.getProgressState().setValue(Boolean.FALSE);
                    TraceUtils.stopTrace(trace, true);
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            default: {
                Throwable error = (Throwable) result;
                // First-page failures clear the progress indicator rather than the searching flag
                // used for further pages.
                viewModel.getProgressState().setValue(Boolean.FALSE);
                viewModel.showToast(net.torlatra.appsales.R.string.toast_loading_failed);
                AnalyticsLogger.logAppError(viewModel.getAnalytics(), "searchApps", error.getMessage());
                TraceUtils.stopTrace(trace, false);
                return Unit.INSTANCE;
            }
        }
    }
}
