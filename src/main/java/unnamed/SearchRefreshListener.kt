package unnamed

import android.app.Application

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.perf.FirebasePerformance

import unnamed.AndroidSchedulers
import unnamed.Schedulers

import net.torlatra.appsales.AppSalesApplication

class SearchRefreshListener(
    val viewModel: SearchViewModel,
) : SwipeRefreshLayout.OnRefreshListener, CancelableRefreshListener {
    /**
     * Blocks the caller, polling every 20 ms. It first waits for the application to be ready,
     * ignoring cancellation, then waits while the ad loads. It emits the loaded flag once, and
     * only if not cancelled.
     */
    @Throws(InterruptedException::class)
    override fun awaitResult(emitter: Emitter<Boolean>) {
        val application = viewModel.getApplication<Application>() as AppSalesApplication
        val adManager = viewModel.adManager

        while (!application.ready) {
            Thread.sleep(20)
        }

        while (adManager.loadState == AdLoadState.LOADING && !emitter.isCancelled) {
            Thread.sleep(20)
        }

        if (!emitter.isCancelled) {
            emitter.onNext(adManager.isLoaded)
        }
    }

    override fun onRefresh() {
        val model = viewModel
        val isLoading = model.progressState
        // Refresh is ignored while a search runs or progress is shown. Setting progress to true
        // first blocks re-entry until the success or error branch clears it.
        if (model.searchState.value != LoadState3.SEARCHING && isLoading.value != true) {
            isLoading.value = true
            val trace = FirebasePerformance.getInstance().newTrace("load_search_result")
            trace.start()
            // Page 0 is always requested, and results are handled on the main thread, where the
            // LiveData values are set.
            val observer = model.searchRepository.search(0, model.query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        trace.stop()
                        model.searchState.value =
                            when (val result = response as RequestResult<Search>) {
                                is RequestResult.Success -> {
                                    val search = result.result
                                    // A zero count maps to EMPTY and leaves searchWrapper holding
                                    // its previous value.
                                    if (search.count == 0) {
                                        model.trackNoResults()
                                        LoadState3.EMPTY
                                    } else {
                                        model.trackResults(search.count)
                                        model.searchWrapper.value = search
                                        LoadState3.RESULT
                                    }
                                }
                                is RequestResult.Failure.ConnectionError -> LoadState3.CONNECTION_ERROR
                                else -> {
                                    LoadState3.UNKNOWN_ERROR
                                }
                            }
                        isLoading.value = false
                    }, { _ ->
                        trace.stop()
                        model.searchState.value = LoadState3.UNKNOWN_ERROR
                        isLoading.value = false
                    }
                )
            // Registered in disposables so it can be disposed of together with the view model's
            // other subscriptions.
            model.disposables.add(observer)
        }
    }
}
