/*
 * Adapts many unrelated callback interfaces onto one object whose behaviour comes from a type code
 * and two untyped slots. Each override casts callback0 and callback1 to the objects it needs and
 * forwards work to them: chart refresh, consent form loading, navigation, deferred component
 * handling, remote config caching and fetch bookkeeping, realtime connection handling, upload
 * bookkeeping, product details results and flow subscription. Only attachCompleter, the
 * Task-taking then, execute and subscribeToFlow branch on type; every other override depends
 * solely on what the slots hold. The class keeps no mutable state of its own, but several branches
 * mutate fields of the objects they receive, under those objects' locks. A caller must pair the
 * type and slot contents with the interface it invokes, or the first cast fails.
 */
package unnamed

import android.content.Intent
import android.os.Trace
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkerKt

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzav
import com.google.android.gms.internal.consent_sdk.zzbl
import com.google.android.gms.internal.consent_sdk.zzbm
import com.google.android.gms.internal.consent_sdk.zzbn
import com.google.android.gms.internal.consent_sdk.zzbp
import com.google.android.gms.internal.consent_sdk.zzcr
import com.google.android.gms.internal.consent_sdk.zzg
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentInformation
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executor

import kotlin.coroutines.CoroutineContext

import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

/**
 * The slots are untyped and unchecked until use, so a wrong pairing surfaces only when the
 * callback fires, not at construction.
 */
@Suppress("unused", "UNCHECKED_CAST")
class MultiCallback(val type: Int, val callback0 : Any?, val callback1 : Any?) :
    SwipeRefreshLayout.OnRefreshListener,
    ComponentFactory<Any?>,
    Deferred.DeferredHandler<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    SuccessContinuation<Void?, ConfigContainer>,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    Continuation<Any?, Any?>,
    NavigationView.OnNavigationItemSelectedListener,
    OnCompleteListener<Any?>{

    /**
     * Type 7 passes callback0 and callback1 to CoroutineAdapterKt.a together with the completer;
     * any other type requires callback0 to be an Executor and callback1 a no-argument function for
     * WorkerKt.c.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (type) {
            7 -> CoroutineAdapterKt.a(callback0 as PendingResult, callback1, completer)
            else -> WorkerKt.c(callback0 as Executor, callback1 as Function0<Any?>, completer)
        }
    }

    /**
     * The finished task is never inspected, so the intent in callback1, which may be null, is
     * handed to the service's b method whether the task succeeded or failed.
     */
    override fun onComplete(task : Task<Any?>) {
        val callback : EnhancedIntentService = callback0 as EnhancedIntentService
        callback.b(callback1 as Intent?)
    }


    override fun onConsentInfoUpdateSuccess() {
        val activity = callback0 as ConsentActivity
        val consentInformation = callback1 as ConsentInformation
        // One dismiss handler is shared by the early exit below and by both form listeners, so
        // every outcome ends in the same dismissal callback.
        val dismissHandler = ConsentFormDismissHandler(activity, consentInformation)

        // Nothing to show: report the form as dismissed right away
        if (zza.a(activity).b().a()) {
            dismissHandler.onConsentFormDismissed(null)
            return
        }

        val formLoader: zzbn = zza.a(activity).c()
        zzcr.a()
        val successListener = zzbl(activity, dismissHandler)
        val failureListener = zzbm(dismissHandler)
        zzcr.a()
        // When the loader yields no form, the failure listener receives an error built with code
        // 3, and the load chain below is skipped.
        val form = formLoader.c.get() as zzbp?
        if (form == null) {
            failureListener.a(zzg(3, "No available form can be built.").a())
            return
        }
        (formLoader.a.a() as zzav).a(form)
                .b()
                .a()
                .b(successListener, failureListener)
    }

    /**
     * The holder's bindingAdapterPosition indexes both loadingStates and ChartTypes.types, so the
     * holder must be bound and its position in range of both lists.
     */
    override fun onRefresh() {
        val adapter = callback0 as ChartsAdapter
        val holder = callback1 as ChartViewHolder
        val fragment = adapter.fragment
        val position = holder.bindingAdapterPosition
        val viewModel = fragment.getViewModel()
        val loadingStates = viewModel.loadingStates
        // A load for this chart is already running
        if (loadingStates[position].value == true) return
        // Setting the flag before the load starts makes a second pull during the load return at
        // the check above.
        loadingStates[position].value = true
        FirebasePerformance.a()
        // The trace carries the chart position as text, e.g. position 2 gives chart_type "2", and
        // the same trace object is handed to both result callbacks.
        val trace = com.google.firebase.perf.metrics.Trace.b("load_chart")
        trace.putAttribute("chart_type", position.toString())
        trace.start()
        // Work is subscribed on SchedulerHolder.io, while the SchedulingObserver below delivers
        // results through the main-thread scheduler.
        val single = viewModel.repository.loadChart(ChartTypes.types[position], 0)
            .subscribeOn(SchedulerHolder.io)
        val scheduler = MainThreadSchedulers.main()
        // Success and error use the same ChartLoadCallback class, told apart only by their last
        // constructor argument, and each is wrapped in its own ConsumerAdapter.
        val successCallback = ChartLoadCallback(viewModel, position, trace, 0)
        val onSuccess = ConsumerAdapter(successCallback, 17)
        val errorCallback = ChartLoadCallback(viewModel, position, trace, 3)
        val onError = ConsumerAdapter(errorCallback, 18)
        val observer = SingleResultObserver(2, onSuccess, onError)
        // A NullPointerException from subscribeActual is rethrown as is; any other throwable is
        // wrapped by ErrorWrapper.wrap with a message before rethrowing.
        try {
            single.subscribeActual(SchedulingObserver(observer, scheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ErrorWrapper.wrap(e, "subscribeActual failed", e)
        }
        // The observer is added only after subscribing succeeds; if subscribeActual throws, it is
        // never registered with the view model's disposables.
        viewModel.disposables.add(observer)
    }

    /**
     * The section named by callback0 is opened before the component's factory runs and closed in
     * finally, so begin and end stay paired on this thread even when the factory throws.
     */
    override fun create(path: ComponentContainer): Any? {
        callback0 as String
        callback1 as Component<*>
        try {
            Trace.beginSection(callback0)
            return callback1.f.create(path)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Both handlers get the same provider in order; if the first throws, the second is never
     * called.
     */
    override fun handle(provider: Provider<Any?>) {
        (callback0 as Deferred.DeferredHandler<Any?>).handle(provider)
        (callback1 as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    /**
     * The Void input is ignored; Tasks.e is called twice on the same container, once to store into
     * the cache client's c field under the client's monitor and once for the returned task.
     */
    override fun then(task: Void?): Task<ConfigContainer> {
        val configCacheClient = callback0 as ConfigCacheClient
        val configContainer = callback1 as ConfigContainer

        synchronized(configCacheClient) {
            configCacheClient.c = Tasks.e(configContainer)
        }
        return Tasks.e(configContainer)

    }

    /**
     * The Boolean from NavigationUI.b is returned unchanged, so the view treats the item as
     * handled exactly when that call reports it.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.b(callback0 as NavController, callback1 as NavigationView, item)
    }

    override fun then(task: Task<Any?>): Any? {
        val prefs : ConfigSharedPrefsClient
        when (type) {
            // Type 4 hands the task, a zero long and the string map from callback1 to the fetch
            // handler's b and returns its result unchanged.
            4 -> return (callback0 as ConfigFetchHandler).b(task, 0L, callback1 as HashMap<String, String>)
            5 -> {
                callback0 as ConfigFetchHandler
                val currentTime = callback1 as Date
                // Type 5 records the outcome under the prefs object's b lock: -1 plus the given
                // time when task.o() is true, 2 for a throttled exception, 1 for any other
                // exception, and nothing when task.j() is null.
                if (task.o()) {
                    prefs = callback0.g
                    synchronized(prefs.b) {
                        prefs.a.edit()
                            .putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", currentTime.time)
                            .apply()
                    }
                } else {
                    val exception = task.j()
                    if (exception != null) {
                        if (exception is FirebaseRemoteConfigFetchThrottledException) {
                            prefs = callback0.g
                            synchronized(prefs.b) {
                                prefs.a.edit()
                                    .putInt("last_fetch_status", 2)
                                    .apply()
                            }
                        } else {
                            prefs = callback0.g
                            synchronized(prefs.b) {
                                prefs.a.edit()
                                    .putInt("last_fetch_status", 1)
                                    .apply()
                            }
                        }
                    }
                }
                // The input task is returned unchanged, so later steps in the chain see the
                // original result.
                return task
            }
            else -> {
                callback0 as ConfigRealtimeHttpClient
                val connectionTask = callback1 as Task<*>
                // shouldRetry starts true and is cleared only in finally, so a connection failure
                // with no response code keeps retrying unless callback0.e is set.
                var shouldRetry : Boolean = true
                var errorMessage : String?
                var responseCode : Int? = null
                var `in`: InputStream? = null
                var errorStream: InputStream? = null
                try {
                    // A failed connection task becomes an IOException so the single catch below
                    // handles it, leaving responseCode and both streams null.
                    if (!connectionTask.o()) {
                        throw IOException(connectionTask.j())
                    } else {
                        callback0
                            .f = connectionTask.k() as HttpURLConnection
                        responseCode = callback0
                            .f.getResponseCode()
                        `in` = callback0
                            .f.getInputStream()
                        errorStream = callback0
                            .f.getErrorStream()
                        if (responseCode == 200) {
                            synchronized(callback0) {
                                callback0.c = 8
                            }
                            callback0
                                .p
                                .e(0, ConfigSharedPrefsClient.f)
                            callback0
                                .g = callback0
                                .j(callback0.f)
                            callback0.g.c()
                        }
                    }
                } catch (ex: IOException) {
                    // With callback0.e set, the state c becomes 8 under the client's monitor;
                    // otherwise the exception is logged at debug level and swallowed.
                    if (callback0.e) {
                        synchronized(callback0) {
                            callback0.c = 8
                        }
                    } else {
                        Log.d(
                            "FirebaseRemoteConfig",
                            "Exception connecting to real-time RC backend. Retrying the connection...",
                            ex
                        )
                    }
                } finally {
                    // Either stream may still be null here when the failure came before it was
                    // read.
                    callback0.b(`in`, errorStream)

                    synchronized(callback0) {
                        callback0.b = false
                    }

                    // Retry is cancelled when callback0.e is set or when a response code exists
                    // and ConfigRealtimeHttpClient.d returns false for it.
                    if (callback0.e ||
                        responseCode != null && !ConfigRealtimeHttpClient
                            .d(responseCode)
                    ) {
                        shouldRetry = false
                    }

                    if (shouldRetry) {
                        callback0.k(
                            Date(
                                System.currentTimeMillis()
                            )
                        )
                    }

                    // A 200 response calls h like a retry does; any other code, such as 500,
                    // becomes "...HTTP status code: 500" in the exception.
                    if (shouldRetry || responseCode == 200) {
                        callback0.h()
                    } else if (responseCode != null) {
                        errorMessage = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        // A 403 response carries its message in the error stream
                        if (responseCode == 403) {
                            // This branch needs a non-null responseCode, which is only set after f
                            // was assigned, so f is non-null when its error stream is read here.
                            errorMessage = ConfigRealtimeHttpClient
                                .f(
                                    callback0
                                        .f.getErrorStream()
                                )
                        }
                        // The !! cannot fail, since the enclosing branch already required a
                        // non-null responseCode.
                        callback0.g(
                            FirebaseRemoteConfigServerException(
                                responseCode!!, 0, errorMessage
                            )
                        )
                    }
                }

                // These resets run only when try and finally complete normally; an exception other
                // than IOException propagates and skips them.
                callback0.f = null
                callback0.g = null

                return Tasks.e(null)
            }
        }

    }

    /**
     * The callback0 activity receives results only when the response code is 0 and the list is
     * non-empty; every other case falls through to the toast and failure log at the end.
     */
    fun onProductDetailsResult(billingResult: BillingResponse, response: ProductDetailsResponse) {
        callback0 as MainActivity
        val productDetailsList = response.productDetailsList as List<ProductDetailsEntry>
        if ((billingResult.responseCode == 0) && productDetailsList.isNotEmpty()) {
            val list : List<String> = productDetailsList.map {
                productDetails ->
                productDetails.productId
            }

            // containsAll ignores order and extra ids, so a list holding only the yearly id fails
            // and reaches the error path.
            if (list.containsAll(
                    listOf(
                        callback0.premiumSkuYearly,
                        "as_premium_monthly",
                    )
                )
            ) {
                    callback0.skuDetailsList = productDetailsList
                    // The list is stored on the activity before the runnable, which receives the
                    // same list and the optional string from callback1, is posted to the UI
                    // thread.
                    callback0.runOnUiThread(ProductDetailsRunnable(callback0, productDetailsList, callback1 as String?))
                    return
                }
            }
        val string : String = callback0.getString(R.string.error_code_unknown)
        Toast.makeText(callback0, string, Toast.LENGTH_SHORT).show()
        EventLogging.logFailure(callback0.getEventLogger(), "BillingClient", "queryProductDetailsAsync failed")
    }

    /**
     * Type 14 forwards the iterable in callback1 to uploader.c.p; any other type walks the map in
     * callback1, e.g. entry "x" to 3 becomes f(3L, INVALID_PAYLOD, "x").
     */
    override fun execute(): Any? {
        val uploader = callback0 as Uploader
        when (type) {
            14 -> uploader.c.p(callback1 as Iterable<Nothing>)
            else -> {
                for (entry in (callback1 as HashMap<*, *>).entries) {
                    uploader.i.f(
                        (entry.value as Int).toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        entry.key as String?
                    )
                }
            }
        }
        // Null is returned on every path, so callers get no result from this critical section.
        return null
    }

    fun subscribeToFlow(emitter: ItemEmitter) {
        when (type) {
            12 -> {
                val context = callback0 as CoroutineContext
                val flow = callback1 as DataFlow
                // In CoroutineContext.plus, elements on the right replace same-key elements on the
                // left, so a dispatcher inside context overrides DispatcherHolder.dispatcher.
                val combined = DispatcherHolder.dispatcher.plus(context)
                val job = CoroutineLauncher.launch(
                    GlobalCoroutineScope.instance,
                    combined,
                    CoroutineStartMode.ATOMIC,
                    FlowCollectTask(flow, emitter, null, 2)
                )
                // The launched job is wrapped and set as the emitter's cancellable, tying the job
                // to that emitter.
                EmitterHelper.setCancellable(emitter, CancellableHandle(JobCancellable(job)))
            }
            else -> {
                // Any type other than 12 passes the database, the string array and the emitter to
                // RxRoom.Companion.a.
                RxRoom.Companion.a(callback0 as RoomDatabase, callback1 as Array<String>, emitter)
            }
        }
    }

}
