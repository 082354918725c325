/*
 * Requests the next watch list page unless the view model shows the empty state, has a load
 * started, or has one pending. pendingLoad is set before the fetch so repeated calls return early.
 * The fetch runs on the IO scheduler, hands results to the view model on the main thread, and is
 * wrapped in a performance trace that stops on success or error.
 */
package app.watchlist

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.firebase.perf.FirebasePerformance
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel

class LoadNextWatchlistFunction(private val viewModel: WatchListViewModel) : () -> Unit {

    override fun invoke() {
        if (viewModel.showEmptyState || viewModel.loadStarted || viewModel.pendingLoad) {
            return
        }
        viewModel.pendingLoad = true

        // Start trace for next load
        val trace = FirebasePerformance.getInstance().newTrace("load_next_watchlist")
        trace.start()

        // Load page
        val disposable = viewModel.repository.fetchWatchList(
            viewModel.retryCount + 1,
            viewModel.pendingId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { watchList ->
                    trace.stop()
                    viewModel.handleWatchList(watchList)
                },
                {
                    trace.stop()
                    // The error path clears the flag here so a later call can retry.
                    viewModel.pendingLoad = false
                }
            )
        // Kept in the view model's disposables, tying the subscription to it.
        viewModel.disposables.add(disposable)
    }
}
