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
import app.chart.LabelXAxisRenderer
import app.chart.PriceMarkerView
import app.util2.NumberFormatting
import whatsnew.WhatsNewDialog

/**
 * kind selects the branch. target and the observed value must have the types that branch casts to,
 * or the casts throw.
 */
class MultiObserver(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AppDetailBottomSheet
                val data = it as ChartData
                // binding must be non-null whenever a value arrives, or !! throws.
                fragment.binding!!.tvLowestPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.lowestPrice)
                fragment.binding!!.tvCurrentPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.currentPrice)
                fragment.binding!!.tvHighestPrice.text = NumberFormatting.formatPriceForCountry(data.currency, data.highestPrice)

                val maxEntry = data.entries.maxByOrNull { entry -> entry.a() }
                // With no entries, the chart is left untouched, but the three price texts above
                // are still updated.
                if (maxEntry != null) {
                    // leave some room above the highest value
                    val topMargin = maxEntry.a() * 1.25f
                    // Fewer than 100 days gives 2f, otherwise 1.5f. The clamp below keeps it in
                    // 0..10, which neither value reaches.
                    val granularitySize = if (data.dayCount < 100) 2f else 1.5f

                    fragment.binding!!.chart.e(null, false)
                    //add a nice and smooth animation
                    val chartAnimator = fragment.binding!!.chart.I
                    val interpolator: TimeInterpolator = a1.b_2.a
                    val animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f)
                    animator.interpolator = interpolator
                    animator.setDuration(350)
                    animator.addUpdateListener(chartAnimator.a)
                    animator.start()
                    (fragment.binding!!.chart.axisLeft).f = AppDetailBottomSheet.CurrencyValueFormatter(data.currency)
                    val axisLeft = fragment.binding!!.chart.axisLeft
                    axisLeft.y = true
                    axisLeft.z = topMargin
                    axisLeft.B = abs(topMargin - axisLeft.A)
                    (fragment.binding!!.chart.xAxis).f = AppDetailBottomSheet.XLabelFormatter(data.xLabelMap)
                    val markerView = PriceMarkerView(fragment.context!!, data.currency,
                            data.dayCount, data.firstTimestamp)
                    markerView.setChartView(fragment.binding!!.chart)
                    fragment.binding!!.chart.setMarker(markerView)
                    val dataSet = d1.h_2(data.entries)
                    dataSet.j_2 = false
                    dataSet.K = false
                    val color = ContextCompat.getColor(fragment.context!!, R.color.chart_line)
                    // The list may be null here. It is created and cleared so the line ends up
                    // with exactly one color.
                    if (dataSet.a == null) {
                        dataSet.a = ArrayList()
                    }
                    dataSet.a.clear()
                    dataSet.a.add(color)
                    dataSet.B = k1.f_2.c(max(0f, min(granularitySize, 10f)))
                    dataSet.C = true
                    dataSet.z = ContextCompat.getDrawable(fragment.context!!, R.drawable.bg_chart_fill)
                    dataSet.t = ContextCompat.getColor(fragment.context!!, R.color.chart_highlight_line)
                    dataSet.w = k1.f_2.c(2f)
                    dataSet.v = false
                    dataSet.x = DashPathEffect(floatArrayOf(10f, 10f), 0f)
                    fragment.binding!!.chart.setData(d1.g_2(dataSet))

                    // Label positions are the keys of xLabelMap, in that map's iteration order.
                    fragment.binding!!.chart.setXAxisRenderer(LabelXAxisRenderer(fragment.binding!!.chart.viewPortHandler,
                            fragment.binding!!.chart.xAxis,
                            fragment.binding!!.chart.a((fragment.binding!!.chart.axisLeft).H),
                            data.xLabelMap.keys.toFloatArray()))
                    // Redraws only after data, marker and renderer have all been replaced.
                    fragment.binding!!.chart.invalidate()
                }
            }
            1 -> {
                val activity = target as MainActivity
                // The observed value is ignored, so every emission shows the dialog again.
                WhatsNewDialog().show(activity.supportFragmentManager, "whats_new")
                activity.analytics?.a(null, "whats_new_show")
            }
            2 -> {
                val fragment = target as NowFreeSalesFragment
                val isLoading = it as Boolean
                // A null value throws on the Boolean cast.
                fragment.binding!!.swipeRefresh.isRefreshing = isLoading
            }
            3 -> {
                val fragment = target as WatchListFragment
                val isLoading = it as Boolean
                fragment.binding!!.swipeRefresh.isRefreshing = isLoading
            }
            else -> {
                val model = target as WatchListViewModel
                val hasAnyAppsWatched = it as Boolean
                // Reloads only when the watched/not-watched result differs from lastResult, and
                // never while state is unset (null) or already LOADING.
                if (model.lastResult != hasAnyAppsWatched) {
                    val state = model.state.value
                    if (state != null && state != WatchListViewModel.LoadState.LOADING) model.loadWatchlist(null)
                }
            }
        }
    }
}
