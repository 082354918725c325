/*
 * Adapts one target object to several callback interfaces. Each callback casts target to the type
 * it expects, and accept also uses kind to choose the cast, so a wrong pairing of target and kind
 * throws ClassCastException. onComplete and onRefresh start RxJava work timed by Firebase
 * Performance traces. onComplete builds a kind 19 instance of this class as its error consumer.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService

internal class CallbackListener (private val target: Any, private val kind: Int) : Consumer<Any?>, BiFunction<Any?, Any?, ActiveSalesResult>,
    OnCompleteListener<Any?>, NativeAd.OnNativeAdLoadedListener, SwipeRefreshLayout.OnRefreshListener {

    override fun accept(p0: Any?) {
        // Kinds 3, 13 and 19 expect an InsertLambda, 22 to 27 a NotificationDismissHandler, and
        // every other kind a Function1.
        when (kind) {
            0, 1 -> (target as Function1<Any?, Any?>).invoke(p0)
            3, 13 -> (target as InsertLambda).invoke(p0)
            4, 6, 7 -> (target as Function1<Any?, Any?>).invoke(p0)
            5, 9, 10, 11 -> (target as Function1<Any?, Any?>).invoke(p0)
            8 -> (target as Function1<Any?, Any?>).invoke(p0)
            19 -> (target as InsertLambda).invoke(p0)
            in 22..27 -> (target as NotificationDismissHandler).invoke(p0)
            else -> (target as Function1<Any?, Any?>).invoke(p0)
        }
    }

    override fun apply(p0: Any, p1: Any): ActiveSalesResult =
        (target as SwitchFunction2).invoke(p0, p1) as ActiveSalesResult

    override fun onNativeAdLoaded(ad: NativeAd) {
        (target as NativeAdRotator).run {
            this.ads.add(ad)
            // Ads accumulate in the shared list. Reaching five marks the rotator loaded, and each
            // further ad refreshes lastLoadTime, e.g. the sixth ad updates the time again.
            if (this.ads.size >= 5) {
                this.loadState = AdLoadState.LOADED
                this.lastLoadTime = System.currentTimeMillis()
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val service = (target as MyFirebaseMessagingService)
        // Failed tasks and null or blank tokens end here without any update.
        if (task.isSuccessful) {
            val token = task.result as String?
            if (!token.isNullOrBlank()) {
                // Hands the token to the repository
                // The client_update trace starts here and is handed to both completion callbacks.
                val trace = FirebasePerformance.getInstance().newTrace("client_update")
                trace.start()
                val scheduler = Schedulers.io()
                val completable = service.repository.updateClient(token)
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                val action = UiActionTask(5, service, trace)
                // Kind 19 routes errors through accept to this InsertLambda.
                val consumer = CallbackListener(InsertLambda(14, service, trace), 19)
                completable.subscribe(action, consumer)
            }
        }
    }

    override fun onRefresh() {
        val viewModel = (target as NowFreeViewModel)
        val nowFreeListFetching = viewModel.loading
        // Skips the refresh while the first page or an earlier refresh is still loading; a null
        // loading value counts as not loading.
        if (!viewModel.firstPageLoading && nowFreeListFetching.value != true) {
            nowFreeListFetching.value = true
            val trace = FirebasePerformance.getInstance().newTrace("load_now_free")
            trace.start()
            val single = viewModel.repository.getNowFree(-1L).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            val scheduler = AndroidSchedulers.mainThread()
            // Both paths stop the trace before handing the result to ActiveSalesHandler, with mode
            // 0 for success and 1 for failure.
            val observer = single.observeOn(scheduler).subscribe(
                { trace.stop(); ActiveSalesHandler(viewModel, 0).invoke(it) },
                { trace.stop(); ActiveSalesHandler(viewModel, 1).invoke(it) })
            // Registering the subscription lets the view model's disposables cancel it later.
            viewModel.disposables.add(Disposables.fromAction(observer::dispose))
        }
    }
}
