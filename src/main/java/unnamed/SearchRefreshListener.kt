/*
 * Plays two roles around search. As an observable source it blocks its thread until the
 * application finishes initialising and the ad stops loading, then emits whether an ad is loaded.
 * As a swipe-refresh listener it loads the first result page unless a search or load is already
 * running.
 */
package unnamed

import android.app.Application

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.perf.FirebasePerformance

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.torlatra.appsales.AppSalesApplication
import net.torlatra.appsales.ui.search.SearchViewModel

class SearchRefreshListener(
    val viewModel: SearchViewModel,
) : SwipeRefreshLayout.OnRefreshListener, ObservableOnSubscribe<Boolean> {
    @Throws(InterruptedException::class)
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val application = viewModel.getApplication<Application>() as AppSalesApplication
        val adManager = viewModel.adManager

        // Both waits poll every 20 ms, but only the second also ends when the subscriber disposes.
        while (!application.initializeComplete) {
            Thread.sleep(20)
        }

        while (adManager.loadState == AdLoadState.LOADING && !emitter.isDisposed) {
            Thread.sleep(20)
        }

        if (!emitter.isDisposed) {
            // Emits at most one value and never calls onComplete.
            emitter.onNext(adManager.isLoaded())
        }
    }

    override fun onRefresh() {
        val model = viewModel
        val isLoading = model.progressState
        // Skips the pull while a search runs or progress is already shown, so swipes cannot start
        // overlapping requests.
        if (model.searchState.value != SearchViewModel.UiState.SEARCHING && isLoading.value != true) {
            isLoading.value = true
            val trace = FirebasePerformance.getInstance().newTrace("load_search_result")
            trace.start()
            // Fetches page 0 of the current query on the IO scheduler, handles results on the main
            // thread, and registers the subscription with the view model's disposables.
            val observer = model.repository.searchApps(0, model.query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    // The first page replaces the list (or sets EMPTY); both branches clear the
                    // progress flag and stop the trace.
                    { SearchResultsCallback(model, trace, 2).invoke(it) },
                    { SearchResultsCallback(model, trace, 3).invoke(it) }
                )
            model.disposables.add(observer)
        }
    }
}
