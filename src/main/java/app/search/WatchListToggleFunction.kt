package app.search

import app.callbacks2.ViewModelConsumer
import app.consent.ConsentCallback
import app.disposables.DisposableHelper
import app.listeners.ResultCallback
import app.mainthread.MainScheduler
import app.observers.ConsumerObserver
import app.operators.ObserveOnSingle
import app.schedulers.IoScheduler
import app.watchlist.model.SearchResultApp
import com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.search.SearchViewModel

/**
 * Bound reference to SearchViewModel.toggleWatchListStatus, with the given model as receiver.
 */
class WatchListToggleFunction(model: SearchViewModel) :
    FunctionReferenceImpl(1, model,
        SearchViewModel::class.java,
        "toggleWatchListStatus",
        "toggleWatchListStatus(Lnet/torlatra/appsales/data/objects/SearchResultApp;)V",
        0
    ), Function1<SearchResultApp, Unit> {
    override fun invoke(p1: SearchResultApp) {
        (receiver as SearchViewModel).run {
            // A change that is still pending for this app is not started twice
            if (p1.isWatched) {
                if (!pendingWatchListChanges.contains(p1.packageName)) {
                    // The package stays in pendingWatchListChanges, so further taps on it are
                    // ignored until the set no longer holds it.
                    pendingWatchListChanges.add(p1.packageName)
                    // The row shows as unwatched before the repository removal finishes.
                    updateWatchListStatus(p1.packageName, false)
                    val removal = repository.removeAppFromWatchList(p1.packageName)
                        .subscribeOn(IoScheduler.instance)
                    // Repository work runs on the IO scheduler, and both callbacks are delivered
                    // on the main thread.
                    val observed = ObserveOnSingle(removal, MainScheduler.get())
                    val observer = ConsumerObserver(
                        ConsentCallback(2, this, p1),
                        e_2(5, this, p1)
                    )
                    observed.subscribe(observer)
                    // Adding the observer to compositeDisposable means disposing that container
                    // cancels this request too.
                    DisposableHelper.addTo(observer, compositeDisposable)
                }
            } else {
                if (!pendingWatchListChanges.contains(p1.packageName)) {
                    pendingWatchListChanges.add(p1.packageName)
                    // Same order as removal: the row shows as watched first, then the addition is
                    // requested.
                    updateWatchListStatus(p1.packageName, true)
                    val addition = repository.addAppToWatchList(p1.packageName)
                        .subscribeOn(IoScheduler.instance)
                    val observed = ObserveOnSingle(addition, MainScheduler.get())
                    val observer = ConsumerObserver(
                        ResultCallback(this, p1),
                        ViewModelConsumer(this, p1, 3)
                    )
                    observed.subscribe(observer)
                    DisposableHelper.addTo(observer, compositeDisposable)
                }
            }
        }
    }
}
