/*
 * Renders values from the app detail view model into the bottom sheet's views, with the
 * constructor's kind choosing which branch of onChanged runs. Each branch casts the incoming value
 * to the type its stream carries and updates one group of views: a snackbar message, the
 * load-state view swap, app info and prices, the watchlist button, the price chart, the
 * history-range chips, a purchase launch, the premium overlay or the premium icon on the one-year
 * chip. All branches except the snackbar and purchase ones read the fragment's binding with !!, so
 * they must only fire while that binding is non-null.
 */
package unnamed

import android.graphics.Paint
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.snackbar.Snackbar
import app.util2.NumberFormatting
import app.watchlist.model.AppDetails
import handlers.ChartData
import net.torlatra.appsales.R
import net.torlatra.appsales.ui.detail.AppDetailViewModel
import net.torlatra.appsales.ui.main.MainActivity

/**
 * Observer for the app detail screen; [kind] selects which part of the
 * fragment's UI the observed value is rendered into.
 */
class DetailObserver(
    val fragment: BottomSheetAppDetailFragment,
    val kind: Int
) : Observer<Any?> {
    /**
     * Every branch casts value to a non-null type, so a null value or a value of the wrong type
     * for this kind throws instead of being ignored.
     */
    override fun onChanged(value: Any?) {
        val f = fragment
        when (kind) {
            0 -> {
            val msg = value as String
            // The snackbar is anchored to the dialog window's decor view; if the dialog, its
            // window or the decor view is null, no message is shown.
            f.dialog?.window?.decorView?.let { Snackbar.make(it, msg, Snackbar.LENGTH_LONG).show() }
            }
            1 -> {
                val state = value as AppDetailViewModel.LoadState
                // The four states below each leave exactly one of progress, content, generic error
                // and not-found error showing.
                val b = f.binding!!
                when (state) {
                    AppDetailViewModel.LoadState.LOADING -> {
                        b.progressIndicator.isVisible = true
                        // Content is made invisible rather than gone, so it keeps its laid-out
                        // space while the progress indicator shows.
                        b.clContent.isInvisible = true
                        b.errorView.root.isGone = true
                        b.errorViewAppNotFound.root.isGone = true
                    }
                    AppDetailViewModel.LoadState.APP_NOT_FOUND -> {
                        b.progressIndicator.isGone = true
                        b.clContent.isInvisible = true
                        b.errorView.root.isGone = true
                        b.errorViewAppNotFound.root.isVisible = true
                    }
                    AppDetailViewModel.LoadState.LOADED -> {
                        b.progressIndicator.isGone = true
                        b.clContent.isVisible = true
                        b.errorView.root.isGone = true
                        b.errorViewAppNotFound.root.isGone = true
                    }
                    AppDetailViewModel.LoadState.ERROR -> {
                        b.progressIndicator.isGone = true
                        b.clContent.isInvisible = true
                        b.errorView.root.isVisible = true
                        b.errorViewAppNotFound.root.isGone = true
                    }
                }
            }
            2 -> {
                val details = value as AppDetails
                val b = f.binding!!
                val iconUrl = details.iconUrl
                val currency = details.currency
                val prevPrice = details.prevPrice
                val price = details.price

                // A null or blank icon URL both fall back to the missing-icon drawable.
                iconUrl?.let { url ->
                    if (url.isNotBlank()) {
                        // getDimension returns pixels as a Float; toInt truncates, so 47.9 becomes
                        // 47 in the suffix appended to the Glide request URL.
                        val iconSize = f.requireContext().resources.getDimension(R.dimen.app_icon).toInt()
                        Glide.with(f.requireContext()).load("$url=s${iconSize}-rw")
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(b.ivIcon)
                    } else {
                        b.ivIcon.setImageResource(R.drawable.ic_ico_missing)
                    }
                } ?: run { b.ivIcon.setImageResource(R.drawable.ic_ico_missing) }
                b.tvName.text = details.name
                b.tvDevname.text = details.developerName
                b.tvWatchcount.text = NumberFormatting.formatWatchCount(details.watchCount)
                // tvPrice and the two price variants below are nullable in the binding, so the
                // safe calls skip whichever views the current layout lacks.
                b.tvPrice?.text = NumberFormatting.formatPriceOrFree(f.requireContext(), price, currency)
                // A negative prevPrice means there is no previous price; zero or more shows the
                // discount badge and the struck-through old price.
                if (prevPrice >= 0) {
                    b.tvDiscount.isVisible = true
                    b.tvPrevPrice.isVisible = true
                    b.tvPriceWithPrevPrice?.isVisible = true
                    b.tvPriceNoPrevPrice?.isGone = true
                    b.tvPriceWithPrevPrice?.text = NumberFormatting.formatPriceOrFree(f.requireContext(), price, currency)
                    // OR-ing adds strike-through while keeping the view's other paint flags.
                    b.tvPrevPrice.paintFlags = b.tvPrevPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    b.tvPrevPrice.text = f.requireContext().getString(R.string.prev_price_tpl, NumberFormatting.formatPriceForCountry(currency, prevPrice))
                    b.tvDiscount.text = NumberFormatting.formatSaving(price, prevPrice)
                    // Equal or lower prices get discount styling; for example price 1.99 with
                    // prevPrice 2.99 is a discount, while 3.49 with 2.99 gets the increase
                    // colours.
                    if (price <= prevPrice) {
                        b.tvDiscount.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.discount_text))
                        b.tvDiscount.setBackgroundResource(R.drawable.bg_discount)
                    } else {
                        b.tvDiscount.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.discount_increase_text))
                        b.tvDiscount.setBackgroundResource(R.drawable.bg_discount_increase)
                    }
                } else {
                    b.tvDiscount.isVisible = false
                    b.tvPrevPrice.isVisible = false
                    b.tvPriceWithPrevPrice?.isVisible = false
                    b.tvPriceNoPrevPrice?.isVisible = true
                    b.tvPriceNoPrevPrice?.text = NumberFormatting.formatPriceOrFree(f.requireContext(), price, currency)
                }
            }
            3 -> {
                val isWatched = value as Boolean
                val b = f.binding!!
                if (isWatched) {
                    b.btToggleWatchlistState.setIconResource(R.drawable.ic_bookmark_minus)
                    val context = f.requireContext()
                    if (Build.VERSION.SDK_INT >= 26) {
                        b.btToggleWatchlistState.tooltipText = context.getString(R.string.tooltip_remove_from_watchlist)
                    }
                } else {
                    b.btToggleWatchlistState.setIconResource(R.drawable.ic_bookmark_plus)
                    val context = f.requireContext()
                    if (Build.VERSION.SDK_INT >= 26) {
                        b.btToggleWatchlistState.tooltipText = context.getString(R.string.tooltip_add_to_watchlist)
                    }
                }
            }
            4 -> {
                val chartData = value as ChartData
                val b = f.binding!!
                b.tvMaxPrice.text = NumberFormatting.formatPriceForCountry(chartData.currency, chartData.maxPrice)
                b.tvMinPrice.text = NumberFormatting.formatPriceForCountry(chartData.currency, chartData.minPrice)
                b.tvAvgPrice.text = NumberFormatting.formatPriceForCountry(chartData.currency, chartData.avgPrice)

                // For an empty data list maxByOrNull yields null, so only the min, max and average
                // labels above change and the chart keeps its old contents.
                val max = chartData.dataList.maxByOrNull { it.y }
                max?.let {
                    // Headroom above the highest point: a top value of 4.0 gives an axis maximum
                    // of 5.0.
                    val maxY = it.y * 1.25f
                    // Used as the line width below: ranges under 100 days, such as 60, draw at 2,
                    // while longer ones, such as 365, draw at 1.5.
                    val dotsCount = if (chartData.xRangeInDays < 100) 2f else 1.5f
                    // Clears any highlight from the previous data before the new data set is
                    // applied.
                    b.chart.highlightValue(null)
                    b.chart.animateY(350)

                    b.chart.axisLeft.valueFormatter =
                        ChartValueFormatter(chartData.currency)
                    b.chart.axisLeft.axisMaximum = maxY
                    b.chart.xAxis.valueFormatter =
                        ChartValueFormatter(chartData.xLabelMap)
                    val instance = PriceMarkerView(
                        f.requireContext(),
                        chartData.currency,
                        chartData.serverTimestamp,
                        chartData.xRangeInDays
                    )
                    // The marker is bound to this chart before it is assigned as the chart's
                    // marker.
                    instance.setChartView(b.chart)
                    b.chart.marker =
                        instance

                    LineDataSet(chartData.dataList, "").also {
                        it.setDrawValues(false)
                        it.setDrawCircles(false)
                        it.color = ContextCompat.getColor(f.requireContext(), R.color.chart_line)
                        it.setLineWidth(dotsCount)
                        it.setDrawFilled(true)
                        it.fillDrawable = ContextCompat.getDrawable(f.requireContext(), R.drawable.bg_chart_fill)
                        it.highLightColor = ContextCompat.getColor(f.requireContext(), R.color.chart_highlight_line)
                        it.highlightLineWidth = 2f
                        it.setDrawHorizontalHighlightIndicator(false)
                        it.enableDashedHighlightLine(10f, 10f, 0f)

                        // The data set is attached to the chart only after every style setting
                        // above has been applied to it.
                        b.chart.data = LineData(it)
                    }
                    // X axis labels are drawn only at the positions present in the label map
                    val chart = b.chart
                    // Replaces the chart's x-axis renderer, passing it the label map's keys as the
                    // label positions and the transformer for the left axis's dependency.
                    chart.setXAxisRenderer(
                        FloatArrayRenderer(
                            chart.viewPortHandler,
                            chart.xAxis,
                            chart.getTransformer(chart.axisLeft.axisDependency),
                            chartData.xLabelMap.keys.toFloatArray()
                        )
                    )
                    // Forces a redraw so the new renderer, axis limits, formatters and data take
                    // effect together.
                    b.chart.invalidate()
                }
            }
            5 -> {
                // Casting to Number accepts any boxed numeric type; state 0 checks the 60-day chip
                // and every other value, such as 1, checks the one-year chip, so exactly one chip
                // ends up checked.
                val uiState = (value as Number).toInt()
                val b = f.binding!!
                b.chipPriceHistory60days.isChecked = uiState == 0
                b.chipPriceHistory1Year.isChecked = uiState != 0
            }
            6 -> {
                val sku = value as String
                val mainActivity = f.activity
                // The purchase flow starts only when the fragment is attached to a MainActivity; a
                // detached fragment or any other host activity drops the SKU.
                if (mainActivity != null && mainActivity is MainActivity) {
                    mainActivity.launchPurchaseFlow(sku)
                }
            }
            7 -> {
                val shouldLock = value as Boolean
                val b = f.binding!!
                if (shouldLock) {
                    // The overlay is shown for true and removed from layout, not just hidden, for
                    // false.
                    b.bvPremiumOverlay.isVisible = true
                } else {
                    b.bvPremiumOverlay.isGone = true
                }
            }
            else -> {
                // Reached for any kind other than 0 to 7, so such observers must emit Booleans.
                val isPremium = value as Boolean
                val b = f.binding!!
                if (isPremium) {
                    // Premium users get no crown icon, and the start padding switches to the
                    // no-icon dimension so the label does not keep the icon's offset.
                    b.chipPriceHistory1Year.chipIcon = null
                    b.chipPriceHistory1Year.chipStartPadding = f.requireContext().resources.getDimension(R.dimen.chip_icon_start_padding_no_icon)
                } else {
                    // Icon resource, size, visibility, tint and padding are all set here, so the
                    // chip is fully restyled whatever its earlier state.
                    b.chipPriceHistory1Year.setChipIconResource(R.drawable.crown)
                    b.chipPriceHistory1Year.setChipIconSizeResource(R.dimen.chip_icon_icon_size)
                    b.chipPriceHistory1Year.isChipIconVisible = true
                    b.chipPriceHistory1Year.setChipIconTintResource(R.color.price_history_range_chip_icon)
                    b.chipPriceHistory1Year.chipStartPadding = f.requireContext().resources.getDimension(R.dimen.chip_icon_start_padding)
                }
            }
        }
    }
}
