/*
 * Handles both outcomes of an app search for a SearchViewModel. Variant 0 receives a
 * FindAppsResult and publishes either EMPTY or LOADED with the wrapped results. Any other variant
 * receives a Throwable, sets ERROR and logs its message under the name searchApps.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import api.results.FindAppsResult;
import app.search.SearchResultListItem;
import net.torlatra.appsales.ui.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchAppsResultHandler implements Function1 {

    public final int variant;
    public final SearchViewModel viewModel;

    public SearchAppsResultHandler(SearchViewModel searchViewModel, int variant) {
        this.variant = variant;
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                MutableLiveData mutableLiveData = this.viewModel.getSearchState();
                if (((FindAppsResult) obj).getSearchResult().isEmpty()) {
                    // On an empty result, only the state changes; endReached and the results list
                    // keep their previous values.
                    mutableLiveData.setValue(SearchViewModel.UiState.EMPTY);
                } else {
                    // Native ads are inserted before the sentinel item is appended, so the
                    // sentinel always stays last.
                    ArrayList list = SearchViewModel.wrapItems(((FindAppsResult) obj).getSearchResult());
                    this.viewModel.insertNativeAds(list);
                    boolean endReached = ((FindAppsResult) obj).getEndReached();
                    if (!endReached) {
                        // While more results remain, an item with id -1 and null fields is
                        // appended after the real entries.
                        list.add(new SearchResultListItem(-1, null, null));
                    }
                    this.viewModel.setEndReached(endReached);
                    // The state becomes LOADED before the list is published, so observers of the
                    // results see the new state already set.
                    mutableLiveData.setValue(SearchViewModel.UiState.LOADED);
                    this.viewModel.getResults().setValue(list);
                }
                return Unit.INSTANCE;
            }
            default: {
                Throwable error = (Throwable) obj;
                this.viewModel.getSearchState().setValue(SearchViewModel.UiState.ERROR);
                AnalyticsLogger.logAppError(this.viewModel.getAnalytics(), "searchApps", error.getMessage());
                return Unit.INSTANCE;
            }
        }
    }
}
