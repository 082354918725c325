package unnamed

import android.os.Bundle
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.ParametersBuilder
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity

class DialogClickListener(val dialog: BottomSheetAppDetailFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.viewModel.loadHistory(dialog.packageName, dialog.source)
            2 -> {
                val historyData =
                    dialog.viewModel.historyData.value ?: return
                val packageName = historyData.packageName
                // Without an attached activity, the Play Store is not opened and no event is
                // logged.
                val activity = dialog.activity ?: return
                activity.openPlayStore(packageName, "details")
                val analytics = dialog.firebaseAnalytics
                val source = dialog.viewModel.source
                val bundle: Bundle = ParametersBuilder().bundle
                bundle.putString("packagename", packageName)
                bundle.putString("source", source)
                analytics.a(bundle, "app_click")
            }
            3 -> {
                val viewModel = dialog.viewModel
                val disposables = viewModel.disposables
                val repository = viewModel.repository
                val watched = viewModel.watched
                val historyData = viewModel.historyData.value ?: return
                val packageName = historyData.packageName
                // Throws if watched holds no value.
                val isWatched = watched.value as Boolean
                val requestRunning = viewModel.isWatchRequestRunning
                // toggles the watch state unless a request is still running
                if (isWatched) {
                    if (!requestRunning) {
                        // The flag and the watched value change before the request is sent, so the
                        // button flips at once. Further taps are ignored until
                        // isWatchRequestRunning is cleared again.
                        viewModel.isWatchRequestRunning = true
                        watched.value = false
                        val request = repository.removeAppFromWatchList(packageName).d(yn0.c)
                        val mainThread = h2.a()
                        val observer = cc(
                            2,
                            RxConsumerAdapter(WatchStateCallback(viewModel, historyData, 0), 19),
                            RxConsumerAdapter(WatchStateErrorCallback(viewModel, 1), 20)
                        )
                        // A NullPointerException is rethrown unchanged, and other subscription
                        // failures are wrapped.
                        try {
                            request.b(tr0(observer, mainThread))
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            throw jl.f(e, "subscribeActual failed", e)
                        }
                        disposables.a(observer)
                    }
                } else if (!requestRunning) {
                    // This mirrors the removal branch, using addToWatchList and the opposite
                    // callback kinds.
                    viewModel.isWatchRequestRunning = true
                    watched.value = true
                    val request = repository.addAppToWatchList(packageName).d(yn0.c)
                    val mainThread = h2.a()
                    val observer = cc(
                        2,
                        RxConsumerAdapter(WatchStateCallback(viewModel, historyData, 1), 17),
                        RxConsumerAdapter(WatchStateErrorCallback(viewModel, 0), 18)
                    )
                    try {
                        request.b(tr0(observer, mainThread))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw jl.f(e, "subscribeActual failed", e)
                    }
                    disposables.a(observer)
                }
            }
            // The wrong price is reported only after the user confirms. With no context, no dialog
            // is shown.
            4 ->
                dialog.context?.let {
                    val reportWrongPrice = dialog.viewModel::reportWrongPrice
                    MaterialAlertDialogBuilder(it)
                        .b(R.string.dialog_report_wrong_price)
                        .c()
                        .e(R.string.dialog_report_wrong_price_confirm) { _, _ ->
                            reportWrongPrice()
                        }
                        .create()
                        .show()
                }
            // Kinds 5 and 6 select period 0 and period 1.
            5 -> {
                dialog.viewModel.selectPeriod(0)
            }
            6 -> {
                dialog.viewModel.selectPeriod(1)
            }
            else -> {
                // The purchase flow launches only when hosted in MainActivity. Any other host
                // ignores the click.
                val activity = dialog.activity
                if (activity != null && activity is MainActivity) {
                    activity.launchPurchaseFlow("pricehistory")
                }
            }
        }
    }
}
