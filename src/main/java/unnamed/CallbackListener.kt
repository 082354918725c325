package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.zzbsn
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.common.collect.Maps
import com.google.common.collect.Multimap
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import net.torlatra.appsales.firebase.fcm.MyFirebaseMessagingService

/**
 * One class serving many listener interfaces; target must have the type each method casts it to,
 * and kind picks the behaviour where an interface has several uses.
 */
internal class CallbackListener (private val target: Any, private val kind: Int) : ni, y7, InputConnectionCompat.OnCommitContentListener,
    Maps.EntryTransformer<Any?, Any?, Any?>,
    MaterialShapeDrawable.OnCornerSizeChangeListener, com.google.common.base.Function<Any?, Any?>, OnCompleteListener<Any?>,
    NativeAd.OnNativeAdLoadedListener, NavigationBarView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean = NavigationUI.e(target as NavController, item)

    /**
     * Each kind maps to one target type; any kind not listed goes to FallbackCallback, and a
     * mismatched target throws ClassCastException.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0, 1 -> (target as ValueCallback).invoke(p0)
            3, 13 -> (target as InsertLambda).invoke(p0)
            4, 6, 7 -> (target as ResultCallback).invoke(p0)
            5, 9, 10, 11 -> (target as EventCallback).invoke(p0)
            8 -> (target as UpdateCallback).invoke(p0)
            19 -> (target as InsertLambda).invoke(p0)
            in 22..27 -> (target as NotificationDismissHandler).invoke(p0)
            else -> (target as FallbackCallback).invoke(p0)
        }
    }

    override fun apply(p0: Any?, p1: Any?): ActiveSalesResult =
        (target as SwitchFunction2).invoke(p0, p1) as ActiveSalesResult

    override fun transformEntry(p0: Any?, p1: Any?): Any = when (kind) {
        14 -> (target as com.google.common.base.Function<Any?, Any?>).apply(p1)
        else -> (target as UnsupportedFilter).apply(p1)
    }

    override fun c(ad: zzbsn) {
        (target as NativeAdRotator).run {
            this.ads.add(ad)
            // Loading counts as complete once five ads are held, and the load time is recorded at
            // that point.
            if (this.ads.size >= 5) {
                this.loadState = AdLoadState.LOADED
                this.lastLoadTime = System.currentTimeMillis()
            }
        }
    }

    override fun onCornerSizeChange(cornerSize: Float) {
        (target as MaterialButton).apply {
            // The radius is 11% of the corner size, truncated: 20f gives 2. It is applied only
            // when it changes, so equal sizes cause no redraw.
            val newRadius = (cornerSize * 0.11f).toInt()
            if (this.W != newRadius) {
                this.W = newRadius
                this.w()
                this.invalidate()
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val service = (target as MyFirebaseMessagingService)
        // Only a successful task with a non-blank token reaches the repository; failures and blank
        // tokens are dropped.
        if (task.o()) {
            val token = task.k() as String?
            if (!token.isNullOrBlank()) {
                // Hands the token to the repository
                FirebasePerformance.a()
                // The client_update trace starts here and is handed to both completion callbacks.
                val trace = Trace.b("client_update")
                trace.start()
                val scheduler = yn0.c
                val completable = service.repository.updateClient(token)
                    .e(scheduler)
                    .b(scheduler)
                val action = UiActionTask(5, service, trace)
                val consumer = CallbackListener(InsertLambda(14, service, trace), 19)
                completable.c(ReactiveChain(0, consumer, action))
            }
        }
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean =
        InputConnectionCompat.a(
                target as View, inputContentInfo, flags, opts)

    override fun onRefresh() {
        val viewModel = (target as NowFreeViewModel)
        val nowFreeListFetching = viewModel.nowFreeListFetching
        // Skips when refresh is blocked or a fetch is running; the flag is set before subscribing,
        // so a second refresh in the meantime is ignored.
        if (!viewModel.refreshBlocked && nowFreeListFetching.value != true) {
            nowFreeListFetching.value = true
            FirebasePerformance.a()
            val trace = Trace.b("load_now_free")
            trace.start()
            val single = viewModel.repository.getNowFree(-1L).d(yn0.c)
            val scheduler = h2.a()
            val onSuccess = ConsumerAdapter(ViewModelTraceCallback(viewModel, trace, 2), 7)
            val onError = ConsumerAdapter(ViewModelTraceCallback(viewModel, trace, 3), 8)
            val observer = ReactiveChain(2, onSuccess, onError)
            try {
                single.b(tr0(observer, scheduler))
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw jl.f(e, "subscribeActual failed", e)
            }
            // The observer is added to the view model's disposables after subscribing.
            viewModel.disposables.a(observer)
        }
    }

    override fun apply(p0: Any?): Any = (target as Multimap<Any?, Any?>).get(p0)
}
