/*
 * Handles a failed chart page request for one page position. It clears that page's pageLoading
 * flag, posts the loading-failed message, logs the throwable's message to analytics and stops the
 * trace as unsuccessful.
 */
package app.charts

import unnamed.AnalyticsLogger
import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.charts.ChartsViewModel

internal class ChartLoadFailedHandler(
    private val viewModel: ChartsViewModel,
    private val position: Int,
    private val trace: Trace
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        viewModel.pageLoading[position] = false
        viewModel.postError(R.string.toast_loading_failed)
        AnalyticsLogger.logAppError(viewModel.analytics, "getWatchListChartByRange", t.message)
        TraceUtils.stopTrace(trace, false)
    }
}
