package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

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
        // Variant 0 takes a SearchAppsResult; any other variant treats obj as a Throwable.
        switch (this.variant) {
            case 0: {
                MutableLiveData mutableLiveData = this.viewModel.searchState;
                // An empty result sets EMPTY and leaves the published results unchanged.
                if (((SearchAppsResult) obj).searchResult.isEmpty()) {
                    mutableLiveData.setValue(LoadState3.EMPTY);
                } else {
                    ArrayList list = SearchViewModel.wrapItems(((SearchAppsResult) obj).searchResult);
                    this.viewModel.insertNativeAds(list);
                    boolean endReached = ((SearchAppsResult) obj).endReached;
                    if (!endReached) {
                        // An extra trailing item is appended only when endReached is false.
                        list.add(new SearchResultListItem(-1, null, null, 6));
                    }
                    this.viewModel.hasMore = endReached;
                    // The state is set to LOADED before the new list is published.
                    mutableLiveData.setValue(LoadState3.LOADED);
                    this.viewModel.results.setValue(list);
                }
                return Unit.INSTANCE;
            }
            default: {
                // The error's message is logged under the "searchApps" tag after the state becomes
                // ERROR.
                Throwable error = (Throwable) obj;
                this.viewModel.searchState.setValue(LoadState3.ERROR);
                ErrorLogger.log(this.viewModel.context, "searchApps", error.getMessage());
                return Unit.INSTANCE;
            }
        }
    }
}
