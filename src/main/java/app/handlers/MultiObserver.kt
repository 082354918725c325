/*
 * One LiveData observer class serving several screens: the integer kind chosen at construction
 * decides how target and each emitted value are cast and used. Kind 0 fills the app detail sheet's
 * price labels and rebuilds its price-history line chart. Kind 1 shows the what's-new dialog, and
 * kinds 2 and 3 mirror a loading flag onto swipe-refresh spinners. Every other kind reloads the
 * watch list when the watched-apps flag changes. Nothing is kept between calls beyond target and
 * kind.
 */
package app.handlers

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.graphics.DashPathEffect
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.main.MainActivity
import net.torlatra.appsales.ui.main.sales.nowfree.NowFreeSalesFragment
import net.torlatra.appsales.ui.main.watchlist.WatchListFragment
import net.torlatra.appsales.ui.main.watchlist.WatchListViewModel
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import unnamed.FloatArrayRenderer
import app.chart.PriceMarkerView
import app.util2.NumberFormatting
import whatsnew.WhatsNewDialog

/**
 * Each kind expects one target type and one value type, and the casts below throw if the pairing
 * is wrong, so kind and target must be chosen together at construction.
 */
class MultiObserver(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AppDetailBottomSheet
                val data = it as ChartData
                // The three price labels are set before the entry check, so they update even when
                // the entries list is empty.
                fragment.binding!!.tvLowestPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.lowestPrice)
                fragment.binding!!.tvCurrentPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.currentPrice)
                fragment.binding!!.tvHighestPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.highestPrice)

                // maxByOrNull yields null for an empty entry list, which skips the whole chart
                // rebuild and leaves the previous chart unchanged.
                val maxEntry = data.entries.maxByOrNull { entry -> entry.y }
                if (maxEntry != null) {
                    // leave some room above the highest value
                    val topMargin = maxEntry.y * 1.25f
                    // Fewer than 100 days gives 2f, otherwise 1.5f. setLineWidth keeps it in 0..10,
                    // which neither value reaches.
                    val granularitySize = if (data.dayCount < 100) 2f else 1.5f

                    // Passing null with false clears any current highlight without notifying the
                    // chart's selection listener, so no highlight from the previous data stays on
                    // screen.
                    fragment.binding!!.chart.highlightValue(null, false)
                    //add a nice and smooth animation
                    fragment.binding!!.chart.animateY(350)
                    (fragment.binding!!.chart.axisLeft).valueFormatter = AppDetailBottomSheet.CurrencyValueFormatter(data.currency)
                    val axisLeft = fragment.binding!!.chart.axisLeft
                    // For example, a highest entry of 4.00 sets the left axis top to 5.00.
                    axisLeft.axisMaximum = topMargin
                    (fragment.binding!!.chart.xAxis).valueFormatter = AppDetailBottomSheet.XLabelFormatter(data.xLabelMap)
                    // The marker gets the currency, day count and first timestamp for formatting
                    // the entry under the finger.
                    val markerView = PriceMarkerView(fragment.context!!, data.currency,
                            data.dayCount, data.firstTimestamp)
                    markerView.setChartView(fragment.binding!!.chart)
                    fragment.binding!!.chart.setMarker(markerView)
                    // The data set has an empty label, and values and circles are hidden, so only
                    // the filled line and its highlight are drawn.
                    val dataSet = LineDataSet(data.entries, "")
                    dataSet.setDrawValues(false)
                    dataSet.setDrawCircles(false)
                    val color = ContextCompat.getColor(fragment.context!!, R.color.chart_line)
                    // The line ends up with exactly one color.
                    dataSet.color = color
                    dataSet.lineWidth = granularitySize
                    dataSet.setDrawFilled(true)
                    dataSet.fillDrawable = ContextCompat.getDrawable(fragment.context!!, R.drawable.bg_chart_fill)
                    dataSet.highLightColor = ContextCompat.getColor(fragment.context!!, R.color.chart_highlight_line)
                    dataSet.highlightLineWidth = 2f
                    dataSet.setDrawHorizontalHighlightIndicator(false)
                    dataSet.enableDashedHighlightLine(10f, 10f, 0f)
                    fragment.binding!!.chart.setData(LineData(dataSet))

                    // The custom x-axis renderer gets the xLabelMap keys as a float array,
                    // together with the chart's view-port handler, x axis and the left axis's
                    // transformer.
                    fragment.binding!!.chart.setXAxisRenderer(FloatArrayRenderer(fragment.binding!!.chart.viewPortHandler,
                            fragment.binding!!.chart.xAxis,
                            fragment.binding!!.chart.getTransformer((fragment.binding!!.chart.axisLeft).axisDependency),
                            data.xLabelMap.keys.toFloatArray()))
                    // Redraws the chart with the new data, formatters, marker and renderer.
                    fragment.binding!!.chart.invalidate()
                }
            }
            1 -> {
                val activity = target as MainActivity
                WhatsNewDialog().show(activity.supportFragmentManager, "whats_new")
                // The emitted value is ignored: each emission shows a new what's-new dialog, and
                // the whats_new_show event is logged only when analytics is not null.
                activity.analytics?.a(null, "whats_new_show")
            }
            // Kinds 2 and 3 copy the loading flag straight onto their fragment's swipe-refresh
            // spinner.
            2 -> {
                val fragment = target as NowFreeSalesFragment
                val isLoading = it as Boolean
                fragment.binding!!.swipeRefresh.isRefreshing = isLoading
            }
            3 -> {
                val fragment = target as WatchListFragment
                val isLoading = it as Boolean
                fragment.binding!!.swipeRefresh.isRefreshing = isLoading
            }
            else -> {
                // Reloads only when the watched flag differs from model.lastResult and the state
                // is set and not LOADING. For example, lastResult false and value true with a
                // non-loading state call loadWatchlist(null), while an equal value or a null state
                // does nothing.
                val model = target as WatchListViewModel
                val hasAnyAppsWatched = it as Boolean
                if (model.lastResult != hasAnyAppsWatched) {
                    val state = model.state.value
                    if (state != null && state != WatchListViewModel.LoadState.LOADING) model.loadWatchlist(null)
                }
            }
        }
    }
}
