/*
 * Handles a failed chart request for one page position. It sets that page's observable refreshing
 * value to false, posts the loading-failed message, logs the error message to analytics and stops
 * the trace as unsuccessful.
 */
package app.charts

import unnamed.AnalyticsLogger
import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsViewModel

internal class ChartLoadFailedToastHandler(
    private val viewModel: ChartsViewModel,
    private val position: Int,
    private val trace: Trace
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // This resets refreshing, not the pageLoading flag that the other failure handler clears.
        viewModel.refreshing[position].value = false
        viewModel.postError(R.string.toast_loading_failed)
        AnalyticsLogger.logAppError(viewModel.analytics, "getWatchListChartByRange", t.message)
        TraceUtils.stopTrace(trace, false)
    }
}
