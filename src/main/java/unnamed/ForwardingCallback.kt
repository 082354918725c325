/*
 * Bridges one target object to RxJava, Play Services and function interfaces, and kind picks how
 * apply treats that target. accept and apply call the target as a function. subscribe polls an
 * AppListViewModel until app start-up and ad loading finish, then emits whether the ad loaded.
 * onComplete turns a Firebase token task into a repository client update that is timed and logged.
 */
package unnamed

import android.app.Application
import app.consent.BaseViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.schedulers.Schedulers
import net.torlatra.appsales.AppSalesApplication
import util.trace.TraceUtils

/** Adapts one wrapped target to many listener interfaces; [kind] selects how the target is used. */
class ForwardingCallback(
    val target: Any,
    val kind: Int,
) : Consumer<Any>,
    SingleOnSubscribe<Boolean>,
    OnCompleteListener<Any?>,
    Function<Any, Any> {
    /**
     * Every branch, else included, casts target to a one-argument function and invokes it with the
     * event; kind changes only the trailing label, and a target of another type throws
     * ClassCastException.
     */
    override fun accept(event: Any) {
        when (kind) {
            0 -> {
                (target as (Any?) -> Any?).invoke(event) // ErrorHandler
            }

            1 -> {
                (target as (Any?) -> Any?).invoke(event) // ErrorHandler
            }

            2 -> {
                (target as (Any?) -> Any?).invoke(event) // ErrorHandler
            }

            4 -> {
                (target as (Any?) -> Any?).invoke(event) // ErrorHandler
            }

            5 -> {
                (target as (Any?) -> Any?).invoke(event) // TraceAction
            }

            6 -> {
                (target as (Any?) -> Any?).invoke(event) // DispatchingFunction
            }

            8 -> {
                (target as (Any?) -> Any?).invoke(event) // AccountActionLambda
            }

            9 -> {
                (target as (Any?) -> Any?).invoke(event) // TraceAction
            }

            13 -> {
                (target as (Any?) -> Any?).invoke(event) // ResultCallback
            }

            14 -> {
                (target as (Any?) -> Any?).invoke(event) // ResultCallback
            }

            15 -> {
                (target as (Any?) -> Any?).invoke(event) // ItemCallback
            }

            16 -> {
                (target as (Any?) -> Any?).invoke(event) // ItemCallback
            }

            17 -> {
                (target as (Any?) -> Any?).invoke(event) // ItemCallback
            }

            18 -> {
                (target as (Any?) -> Any?).invoke(event) // ItemCallback
            }

            19 -> {
                (target as (Any?) -> Any?).invoke(event) // TraceHolder
            }

            20 -> {
                (target as (Any?) -> Any?).invoke(event) // TraceHolder
            }

            21 -> {
                (target as (Any?) -> Any?).invoke(event) // TraceHolder
            }

            28 -> {
                (target as (Any?) -> Any?).invoke(event) // LoadCallback
            }

            else -> {
                (target as (Any?) -> Any?).invoke(event) // LoadCallback
            }
        }
    }

    /**
     * Kind 26 calls target as a function and throws NullPointerException if it returns null; any
     * other kind, such as 27, needs a QueryDispatchFunction target whose result must be a List.
     */
    override fun apply(input: Any): Any =
        when (kind) {
            26 -> {
                (target as (Any?) -> Any?).invoke(input)!! // AccountActionLambda
            }

            else -> {
                (target as QueryDispatchFunction).invoke(input) as List<*>
            }
        }

    /**
     * Blocks the subscribing thread while polling every 20 ms.
     */
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val viewModel = target as AppListViewModel
        var adManager = viewModel.adManager
        // Wait until the application has finished initializing.
        while (true) {
            val application = viewModel.getApplication<Application>()
            // adManager is re-read on each pass, so the one checked below is the value present
            // once initialization completed.
            adManager = viewModel.adManager
            if ((application as AppSalesApplication).initializeComplete) {
                break
            }
            Thread.sleep(20L)
        }
        // Then wait until the ad has finished loading or the subscriber is gone.
        while (adManager.loadState == AdLoadState.LOADING && !emitter.isDisposed()) {
            Thread.sleep(20L)
        }
        // A disposed subscriber gets nothing; otherwise it receives isLoaded once the state leaves
        // LOADING, whatever state it moved to.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(adManager.isLoaded())
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val baseViewModel = target as BaseViewModel
        val firebaseAnalytics = baseViewModel.analytics
        // A failed task is logged under registerClient; a missing exception yields the message
        // Task failed: null.
        if (!task.isSuccessful) {
            val exception = task.exception
            val str = "Task failed: " + exception?.message
            AnalyticsLogger.logAppError(firebaseAnalytics, "registerClient", str)
            return
        }
        // The result is cast to String, so a null or blank token is logged as invalid and no
        // update is sent.
        val token = task.result as String?
        if (token == null || token.isBlank()) {
            AnalyticsLogger.logAppError(firebaseAnalytics, "updateClient", "Invalid refreshToken")
        } else {
            // The client_update trace is stopped with true on success and false on error, in the
            // callbacks below.
            val trace = FirebasePerformance.getInstance().newTrace("client_update")
            trace.start()
            val completable =
                baseViewModel.repository.updateClient(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val observer = completable.subscribe({
                firebaseAnalytics.logEvent("update_client_success", null)
                TraceUtils.stopTrace(trace, true)
            }, { e ->
                AnalyticsLogger.logAppError(firebaseAnalytics, "updateClient", e.message)
                TraceUtils.stopTrace(trace, false)
            })
            // The subscription is kept in the view model's disposables rather than dropped.
            baseViewModel.disposables.add(observer)
        }
    }
}
