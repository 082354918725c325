/*
 * A zero-argument callable bound to a SearchViewModel that fetches the next page of results. It
 * starts a performance trace, runs the repository search on an IO thread and hands success or
 * error, together with that same trace, to SearchResultsCallback on the main thread.
 */
package app.search

import com.google.firebase.perf.FirebasePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.SearchResultsCallback
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.search.SearchViewModel

class LoadNextPageFunction(model: SearchViewModel) : FunctionReferenceImpl(0, model,
    SearchViewModel::class.java,
    "loadNextPage",
    "loadNextPage()V",
    0
), Function0<Any?> {
    override fun invoke(): Any? {
        (receiver as SearchViewModel).run {
            // Does nothing while a request is in flight or once the end is reached; isSearching is
            // set first, so repeated calls start no second request.
            if (!isSearching && !endReached) {
                isSearching = true
                val currentTrace = FirebasePerformance.getInstance().newTrace("load_next_search_result")
                currentTrace.start()

                // Fetches the page after offset for the same query, e.g. offset 2
                // requests page 3.
                repository.searchApps(offset + 1, query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ SearchResultsCallback(this, currentTrace, 0).invoke(it) }, { SearchResultsCallback(this, currentTrace, 1).invoke(it) })
                    .also { disposables.add(it) }
            }
        }
        return Unit
    }
}
