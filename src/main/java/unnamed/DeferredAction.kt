/*
 * Runs one of several deferred view-model actions on the bound receiver, chosen by kind. Kind 0
 * sends an app action for the app shown in the details view model. Kind 1 reloads a loading view
 * model. Kind 2 loads the next search page, and any other kind loads the next watchlist page. Each
 * network request runs on the IO scheduler, delivers on the main thread, and adds its observer to
 * the view model's disposables.
 */
package unnamed

import com.google.firebase.perf.FirebasePerformance
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The constructor arguments other than kind are only passed on to FunctionReferenceImpl; kind
 * alone picks the branch in invoke.
 */
class DeferredAction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = receiver as AppDetailsViewModel
                // showHints is set before the app is read, so it stays set even when historyData
                // holds no app, and later calls return at once while it is set.
                if (!viewModel.showHints) {
                    viewModel.showHints = true
                    val app = viewModel.historyData.value as AppDetails?
                    if (app != null) {
                        val repository = viewModel.repository
                        val packageName = app.packageName
                        val service = repository.service()
                        val userId = repository.userId()
                        val authToken = repository.authToken()
                        val call = AppActionCall(userId, service, packageName, authToken)
                        val single = CallableSingle(call, 2)
                        val check = ResponseCheck(17)
                        val mapper = MapperFunction(check, 15)
                        val mapped = MapSingle(single, mapper, 1)
                        // The mapped response is dropped, so only completion or failure reaches
                        // the observer.
                        val completable = IgnoreElementCompletable(mapped, 3)
                            .subscribeOn(RxSchedulers.IO)
                            .observeOn(MainSchedulers.main())
                        // On completion, AppActionComplete receives the view model and the app;
                        // failures go to AppActionError.
                        val onComplete = AppActionComplete(0, viewModel, app)
                        val onError = ActionConsumer(AppActionError(viewModel, 2), 21)
                        val observer = CallbackObserver(0, onError, onComplete)
                        completable.subscribe(observer)
                        viewModel.disposables.add(observer)
                    }
                }
            }
            1 -> (receiver as LoadingViewModel).reload()
            2 -> {
                val viewModel = receiver as SearchViewModel
                // Runs only when isSearching is false and hasMore is true. isSearching is set
                // before the request, so calls made while it stays set start no second load.
                if (!viewModel.isSearching && viewModel.hasMore) {
                    viewModel.isSearching = true
                    // The trace starts before the request and is passed to both the success
                    // callback and the error callback.
                    val trace = FirebasePerformance.getInstance().newTrace("load_next_search_result")
                    trace.start()
                    val repository = viewModel.repository
                    val query = viewModel.query
                    // Requests the page after the current one for the stored query; for example,
                    // page 3 asks for page 4.
                    val source = repository.loadMoreSearch(viewModel.page + 1, query).subscribeOn(RxSchedulers.IO)
                    val scheduler = MainSchedulers.main()
                    val onSuccess = ResultConsumer(SearchResultCallback(viewModel, trace, 0), 16)
                    val onError = ResultConsumer(SearchResultCallback(viewModel, trace, 1), 18)
                    val observer = CallbackObserver(2, onSuccess, onError)
                    // results are delivered on the main thread
                    try {
                        source.subscribe(ObserveOnObserver(observer, scheduler))
                    } catch (e: NullPointerException) {
                        // A NullPointerException from subscribe is rethrown unchanged; any other
                        // throwable is wrapped with the message "subscribeActual failed".
                        throw e
                    } catch (e: Throwable) {
                        throw CommonUtils.wrapFailure(e, "subscribeActual failed", e)
                    }
                    // The observer is added only after subscribe returns without throwing.
                    viewModel.disposables.add(observer)
                }
            }
            else -> {
                val viewModel = receiver as WatchlistViewModel
                // No load starts during a refresh, during a running load, or after the end is
                // reached; isLoading is set before the request, so repeated calls start only one
                // load.
                if (!viewModel.isRefreshing && !viewModel.reachedEnd && !viewModel.isLoading) {
                    viewModel.isLoading = true
                    val trace = FirebasePerformance.getInstance().newTrace("load_next_watchlist")
                    trace.start()
                    val repository = viewModel.repository
                    val listId = viewModel.listId
                    val source = repository.watchlist(viewModel.page + 1, listId).subscribeOn(RxSchedulers.IO)
                    val scheduler = MainSchedulers.main()
                    val onSuccess = PageConsumer(WatchlistPageCallback(viewModel, trace, 0), 16)
                    val onError = PageConsumer(WatchlistPageCallback(viewModel, trace, 1), 18)
                    val observer = CallbackObserver(2, onSuccess, onError)
                    // results are delivered on the main thread
                    try {
                        source.subscribe(ObserveOnObserver(observer, scheduler))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw CommonUtils.wrapFailure(e, "subscribeActual failed", e)
                    }
                    viewModel.disposables.add(observer)
                }
            }
        }
    }
}
