package unnamed

import android.content.SharedPreferences
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

/**
 * Shared listener. Kind 0 handles the remote-config fetch result, and any other kind handles the
 * token task. onRefresh ignores kind.
 */
class HomeCallbacks(
    private val viewModel: HighlightsViewModel,
    private val kind: Int
) : OnCompleteListener<Any?>, SwipeRefreshLayout.OnRefreshListener {
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val isSuccessful = task.isSuccessful
                val analytics = viewModel.firebaseAnalytics
                if (isSuccessful) {
                    val repository = viewModel.repository
                    if (analytics != null) {
                        analytics.a(null, "remoteconfig_loaded")
                    }
                    // The flag is written once, so only the first successful load clears
                    // viewModel.errors.
                    if (!(repository.sharedPrefs.store.preferences as SharedPreferences).getBoolean("remote_config_initial_load_completed", false)) {
                        repository.sharedPrefs.store.putBoolean("remote_config_initial_load_completed", true)
                        viewModel.errors.value = null
                    }
                } else {
                    // A failure is only logged. The flag stays unset, so a later success still
                    // clears errors.
                    val throwable = task.exception
                    AnalyticsLogger.logAppError(analytics, "loadRemoteConfig", "Message: " + throwable?.message)
                }
            }
            else -> {
                val analytics = viewModel.firebaseAnalytics
                if (!task.isSuccessful) {
                    val exception = task.exception
                    AnalyticsLogger.logAppError(analytics, "registerClient", "Task failed: " + exception?.message)
                    return
                }
                // A null or blank token stops registration before any trace is started.
                val token = task.result as String?
                if (token == null || token.isBlank()) {
                    AnalyticsLogger.logAppError(analytics, "registerClient", "Invalid refreshToken")
                    return
                }
                FirebasePerformance.getInstance()
                // The same trace is handed to both callbacks of the chain below.
                val trace = Trace.create("client_register")
                trace.start()
                val repository = viewModel.repository
                // Settings are read now, so the request reflects preferences as they are when the
                // token arrives.
                val filter = repository.getSearchFilter()
                val countryCode = repository.countryId
                val salesNotify = repository.isSalesNotifyEnabled
                val watchlistNotify = repository.isWatchListNotifyEnabled
                val appfilter = repository.getAppFilter()
                val categories = repository.getFilterCategories()
                val keywords = repository.getKeywordFilter().toList()
                val pushCategories = repository.pushCategoryIds

                val request = RegisterClientRequest(token, countryCode, salesNotify, watchlistNotify, appfilter, categories, keywords, pushCategories, filter)

                val source = DelegatingObservable(request, 2)
                val registered = TransformedSource(source, ListenerAdapter(DispatchingFunctionReference(15), 13), 1)
                val stored = TransformedSource(registered, ConsumerWrapper(ActionDispatcher(repository, 6), 25), 1)
                // Work is subscribed on yn0.c and results are observed on h2.a().
                val single = WrappedSource(stored, 3)
                    .subscribeOn(yn0.c)
                    .observeOn(h2.a())

                val chain = ReactiveChain(
                    0,
                    CallbackListener(TraceCallback(viewModel, trace, 0), 5),
                    UiActionTask(4, viewModel, trace)
                )

                single.subscribe(chain)
                // Adding the chain to compositeDisposable lets clearing it dispose a pending
                // registration.
                viewModel.compositeDisposable.add(chain)
            }
        }
    }

    override fun onRefresh() {
        val isRefreshing = viewModel.isRefreshing
        // Reload highlights only when no load or refresh is already running.
        if (!viewModel.isLoading) {
            // Setting true before subscribing makes repeated swipes during a refresh do nothing.
            val value = isRefreshing.value
            if (value != true) {
                isRefreshing.value = true
                FirebasePerformance.getInstance()
                val trace = Trace.create("load_highlights")
                trace.start()
                val single = viewModel.repository.getHighlights(-1L).subscribeOn(yn0.c)
                val scheduler = h2.a()
                val observer = ReactiveChain(
                    2,
                    CallbackListener(TraceCallback(viewModel, trace, 3), 11),
                    ListenerAdapter(TraceCallback(viewModel, trace, 4), 25)
                )
                try {
                    single.subscribeActual(SchedulingObserver(observer, scheduler))
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    throw CommonUtils.wrapError(e, "subscribeActual failed", e)
                }
                // The observer is tracked only after subscribeActual returns without throwing.
                viewModel.compositeDisposable.add(observer)
            }
        }
    }
}
