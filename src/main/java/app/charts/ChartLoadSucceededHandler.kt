/*
 * Appends a loaded chart page to the list kept for one page position, with a trailing null marking
 * that more pages remain. It then advances the page counter, stores endReached, clears the loading
 * flag and stops the trace as successful.
 */
package app.charts

import api.results.GetWatchListChartResult
import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer
import net.torlatra.appsales.ui.main.charts.ChartsViewModel

internal class ChartLoadSucceededHandler(
    private val viewModel: ChartsViewModel,
    private val position: Int,
    private val trace: Trace
) : Consumer<GetWatchListChartResult> {
    override fun accept(response: GetWatchListChartResult) {
        // With no list held, the response is dropped and the page counter, endReached and
        // pageLoading stay unchanged.
        val oldList = viewModel.charts[position].value ?: return
        // For example, [a, b, null] plus charts [c] becomes [a, b, c, null] when endReached is
        // false, and [a, b, c] when it is true.
        if (oldList.isNotEmpty() && oldList.last() == null) {
            oldList.removeAt(oldList.size - 1)
        }
        oldList.addAll(response.charts)
        if (!response.endReached) {
            oldList.add(null)
        }
        viewModel.charts[position].value = oldList
        viewModel.pages[position]++
        viewModel.endReached[position] = response.endReached
        viewModel.pageLoading[position] = false
        TraceUtils.stopTrace(trace, true)
    }
}
