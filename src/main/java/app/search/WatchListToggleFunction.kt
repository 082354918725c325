/*
 * Toggles a search result's watch-list state through its SearchViewModel: a watched app is
 * removed, and any other app is added. The package goes into pendingWatchListChanges, and
 * updateWatchListStatus gets the new state before the repository call is made. The call runs on an
 * IO thread, and its success or error reaches WatchlistActionHandler on the main thread, along
 * with the app.
 */
package app.search

import app.watchlist.model.SearchResultApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.WatchlistActionHandler
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import net.torlatra.appsales.ui.search.SearchViewModel

class WatchListToggleFunction(model: SearchViewModel) :
    FunctionReferenceImpl(1, model,
        SearchViewModel::class.java,
        "toggleWatchListStatus",
        "toggleWatchListStatus(Lnet/torlatra/appsales/data/objects/SearchResultApp;)V",
        0
    ), Function1<SearchResultApp, Any?> {
    override fun invoke(p1: SearchResultApp): Any? {
        (receiver as SearchViewModel).run {
            // A change that is still pending for this app is not started twice
            if (p1.isWatched) {
                if (!pendingWatchListChanges.contains(p1.packageName)) {
                    pendingWatchListChanges.add(p1.packageName)
                    // The new state is passed before the request runs; for example, a watched app
                    // is passed false here while its removal is still in progress.
                    updateWatchListStatus(p1.packageName, false)
                    val observer = repository.removeAppFromWatchList(p1.packageName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ WatchlistActionHandler(this, p1, 0).invoke(it) }, { WatchlistActionHandler(this, p1, 3).invoke(it) })
                    // Adding the observer to disposables means disposing that container
                    // cancels this request too.
                    disposables.add(observer)
                }
            } else {
                // The same pending set covers both directions, so an add is refused while a
                // removal for that package is pending, and vice versa.
                if (!pendingWatchListChanges.contains(p1.packageName)) {
                    pendingWatchListChanges.add(p1.packageName)
                    updateWatchListStatus(p1.packageName, true)
                    val observer = repository.addAppToWatchList(p1.packageName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ WatchlistActionHandler(this, p1, 1).invoke(it) }, { WatchlistActionHandler(this, p1, 2).invoke(it) })
                    disposables.add(observer)
                }
            }
        }
        return Unit
    }
}
