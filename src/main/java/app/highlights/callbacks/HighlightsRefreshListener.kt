/*
 * Starts a fresh load of highlighted sales when the user pulls to refresh, and as an error
 * consumer resets the list to an empty error state. A load only starts when no change is pending
 * and no refresh is running. The work runs on the io scheduler, results come back on the main
 * thread, and the subscription is added to the view model's disposables.
 */
package app.highlights.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import app.consent.ResultHandler
import app.sales3.SalesListViewModel
import app.util.AnalyticsUtils
import b4.Schedulers
import i.addTo
import l3.AndroidSchedulers
import n3.Consumer
import net.torlatra.appsales.ui.main.sales.highlights.HighLightsViewModel
import java.util.ArrayList

/**
 * Listens to pull to refresh events.
 */
class HighlightsRefreshListener(private val viewModel: HighLightsViewModel) : SwipeRefreshLayout.OnRefreshListener, Consumer<Throwable> {
    /**
     * Marks the end as reached and lastUpdateTime as -1, so the failed list offers no further
     * pages, then shows an empty list in the ERROR state.
     */
    override fun accept(t: Throwable) {
        viewModel.endReached = true
        viewModel.hasPendingChange = false
        viewModel.lastUpdateTime = -1
        viewModel.itemsLiveData.value = ArrayList()
        viewModel.stateLiveData.value = SalesListViewModel.LoadState.ERROR
        AnalyticsUtils.logAppError(viewModel.analytics, "loadHighlights", t.message)
    }

    override fun onRefresh() {
        if (!viewModel.hasPendingChange) {
            // isRefreshing holds a nullable value; only true blocks, so null or false lets the
            // refresh start.
            if (viewModel.isRefreshing.value == true) return
            viewModel.isRefreshing.value = true
            val trace =
                Firebase.performance.newTrace("load_highlights")
            trace.start()
            viewModel.repository.getHighlightSales(-1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HighlightsLoadObserver(viewModel, trace, 1), ResultHandler(viewModel, trace, 1))
                .addTo(viewModel.disposables)
        }
    }
}
