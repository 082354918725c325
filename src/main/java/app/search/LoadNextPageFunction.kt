package app.search

import app.callbacks2.TraceConsumer
import app.consent.ResultHandler
import app.disposables.DisposableHelper
import app.mainthread.MainScheduler
import app.observers.ConsumerObserver
import app.operators.ObserveOnSingle
import app.schedulers.IoScheduler
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.search.SearchViewModel

/**
 * Bound reference to SearchViewModel.loadNextPage, with the given model as receiver.
 */
class LoadNextPageFunction(model: SearchViewModel) : FunctionReferenceImpl(0, model,
    SearchViewModel::class.java,
    "loadNextPage",
    "loadNextPage()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (receiver as SearchViewModel).run {
            // No request starts while one is in flight or after the last page. The flag is set
            // before subscribing, so repeated calls return early.
            if (!isLoadingNextPage && !lastPageReached) {
                isLoadingNextPage = true
                // The trace is started here and passed to both callbacks.
                val currentTrace = Firebase.performance.newTrace("load_next_search_result")
                currentTrace.start()

                // Fetches the page after currentPage for the same query, e.g. currentPage 2
                // requests page 3.
                val searchResult = repository.searchApps(currentPage + 1, query)
                    .subscribeOn(IoScheduler.instance)
                val observed = ObserveOnSingle(searchResult, MainScheduler.get())
                val observer = ConsumerObserver(
                    TraceConsumer(this, currentTrace, 2),
                    ResultHandler(this, currentTrace, 3)
                )
                observed.subscribe(observer)
                DisposableHelper.addTo(observer, compositeDisposable)
            }
        }
    }
}
