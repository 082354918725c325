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
import net.torlatra.appsales.R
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
     * Each kind expects one value type and casts to it, so a value of another type, or null,
     * throws here instead of being skipped.
     */
    override fun onChanged(value: Any?) {
        val f = fragment
        when (kind) {
            0 -> {
            val msg = value as String
            // If the dialog or its window is null, the message is not shown.
            f.dialog?.window?.decorView?.let { Snackbar.i(it, msg).j() }
            }
            1 -> {
                val state = value as DetailUiState
                val b = f.binding
                when (state) {
                    DetailUiState.Loading -> {
                        b.progressIndicator.isVisible = true
                        // isInvisible keeps the result layout's space in the layout, unlike
                        // isGone.
                        b.resultLayout.isInvisible = true
                        b.errorBinding.rootLayout.isGone = true
                        b.loadingBinding.rootLayout.isGone = true
                    }
                    DetailUiState.LoadingDetailInfo -> {
                        b.progressIndicator.isGone = true
                        b.resultLayout.isInvisible = true
                        b.errorBinding.rootLayout.isGone = true
                        b.loadingBinding.rootLayout.isVisible = true
                    }
                    DetailUiState.Success -> {
                        b.progressIndicator.isGone = true
                        b.resultLayout.isVisible = true
                        b.errorBinding.rootLayout.isGone = true
                        b.loadingBinding.rootLayout.isGone = true
                    }
                    DetailUiState.Error -> {
                        b.progressIndicator.isGone = true
                        b.resultLayout.isInvisible = true
                        b.errorBinding.rootLayout.isVisible = true
                        b.loadingBinding.rootLayout.isGone = true
                    }
                }
            }
            2 -> {
                val details = value as AppDetails
                val b = f.binding
                val iconUrl = details.iconUrl
                val currency = details.currency
                val prevPrice = details.prevPrice
                val price = details.price

                // A null URL and a blank URL both fall back to the missing-icon drawable.
                iconUrl?.let { url ->
                    if (url.isNotBlank()) {
                        val iconSize = f.requireContext().resources.getDimension(R.dimen.app_icon).toInt()
                        // The icon dimension, in pixels and truncated, is appended to the URL. For
                        // example, 48.0 gives "<url>=s48-rw".
                        Glide.with(f.requireContext()).load("$url=s${iconSize}-rw")
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(b.imageView)
                    } else {
                        b.imageView.setImageResource(R.drawable.ic_ico_missing)
                    }
                } ?: run { b.imageView.setImageResource(R.drawable.ic_ico_missing) }
                b.titleText.text = details.name
                b.subtitleText.text = details.developerName
                b.detailFive.text = details.watchCount.formatNumSign()
                // detailTwo, detailThree and detailFour are nullable in the binding, and the safe
                // calls skip them when they are null.
                b.detailTwo?.text = priceFormatted(f.requireContext(), price, currency)
                // A negative prevPrice hides the old-price views. Zero still counts as a previous
                // price and shows them.
                if (prevPrice >= 0) {
                    b.valueText.isVisible = true
                    b.detailOne.isVisible = true
                    b.detailFour?.isVisible = true
                    b.detailThree?.isGone = true
                    b.detailFour?.text = priceFormatted(f.requireContext(), price, currency)
                    // ORing the flag keeps the paint flags already set on the view.
                    b.detailOne.paintFlags = b.detailOne.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    b.detailOne.text = f.requireContext().getString(R.string.prev_price_tpl, calculateCurrency(currency, prevPrice))
                    b.valueText.text = calculatePriceDifference(price, prevPrice)
                    // An unchanged price gets the discount styling, not the increase styling.
                    if (price <= prevPrice) {
                        b.valueText.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.discount_text))
                        b.valueText.setBackgroundResource(R.drawable.bg_discount)
                    } else {
                        b.valueText.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.discount_increase_text))
                        b.valueText.setBackgroundResource(R.drawable.bg_discount_increase)
                    }
                } else {
                    b.valueText.isVisible = false
                    b.detailOne.isVisible = false
                    b.detailFour?.isVisible = false
                    b.detailThree?.isVisible = true
                    b.detailThree?.text = priceFormatted(f.requireContext(), price, currency)
                }
            }
            3 -> {
                val isWatched = value as Boolean
                val b = f.binding
                if (isWatched) {
                    b.watchButton.setIconResource(R.drawable.ic_bookmark_minus)
                    val context = f.requireContext()
                    // tooltipText needs API 26, so below that only the icon changes.
                    if (Build.VERSION.SDK_INT >= 26) {
                        b.watchButton.tooltipText = context.getString(R.string.tooltip_remove_from_watchlist)
                    }
                } else {
                    b.watchButton.setIconResource(R.drawable.ic_bookmark_plus)
                    val context = f.requireContext()
                    if (Build.VERSION.SDK_INT >= 26) {
                        b.watchButton.tooltipText = context.getString(R.string.tooltip_add_to_watchlist)
                    }
                }
            }
            4 -> {
                val chartData = value as ChartData
                val b = f.binding
                b.amountText.text = calculateCurrency(chartData.currency, chartData.maxPrice)
                b.countText.text = calculateCurrency(chartData.currency, chartData.minPrice)
                b.statusText.text = calculateCurrency(chartData.currency, chartData.avgPrice)

                // With an empty dataList the chart is left as it was, though the three price texts
                // above are still updated.
                val max = chartData.dataList.maxByOrNull { it.y }
                max?.let {
                    // The axis top sits 25% above the highest point. For example, a maximum of 8.0
                    // gives 10.0.
                    val maxY = it.y * 1.25f
                    // This value is used as the line width: 2 for ranges under 100 days, 1.5
                    // otherwise.
                    val dotsCount = if (chartData.xRangeInDays < 100) 2f else 1.5f
                    b.firstData.highlightValue(null)
                    b.firstData.animateY(350)

                    b.firstData.axisLeft.valueFormatter =
                        ChartValueFormatter(chartData.currency)
                    b.firstData.axisLeft.axisMaximum = maxY
                    b.firstData.xAxis.valueFormatter =
                        ChartValueFormatter(chartData.xLabelMap)
                    val instance = PriceMarkerView(
                        f.requireContext(),
                        chartData.currency,
                        chartData.serverTimestamp,
                        chartData.xRangeInDays
                    )
                    // The marker needs the chart set before it is assigned as the chart's marker.
                    instance.setChartView(b.firstData)
                    b.firstData.marker =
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

                        // The data is assigned only after the data set is fully styled.
                        b.firstData.data = LineData(it)
                    }
                    // X axis labels are drawn only at the positions present in the label map
                    val chart = b.firstData
                    // The renderer is built from the left axis's transformer and the current label
                    // map, so it is replaced on every update.
                    chart.setXAxisRenderer(
                        FloatArrayRenderer(
                            chart.viewPortHandler,
                            chart.xAxis,
                            chart.getTransformer(chart.axisLeft.axisDependency),
                            chartData.xLabelMap.keys.toFloatArray()
                        )
                    )
                    // Redraws once, after the axes, marker, data and renderer are all set.
                    b.firstData.invalidate()
                }
            }
            5 -> {
                // Any numeric type is accepted. 0 checks the first chip and every other value
                // checks the second, so exactly one chip is checked.
                val uiState = (value as Number).toInt()
                val b = f.binding
                b.chipFirst.isChecked = uiState == 0
                b.chipSecond.isChecked = uiState != 0
            }
            6 -> {
                val sku = value as String
                val mainActivity = f.activity
                // The purchase flow starts only when the fragment is attached to a MainActivity.
                // Otherwise the SKU is ignored.
                if (mainActivity != null && mainActivity is MainActivity) {
                    mainActivity.launchPurchaseFlow(sku)
                }
            }
            7 -> {
                val shouldLock = value as Boolean
                val b = f.binding
                if (shouldLock) {
                    b.blurView.isVisible = true
                } else {
                    b.blurView.isGone = true
                }
            }
            else -> {
                val isPremium = value as Boolean
                val b = f.binding
                if (isPremium) {
                    // Without an icon, the chip uses the no-icon start padding so its text is not
                    // offset.
                    b.chipSecond.chipIcon = null
                    b.chipSecond.chipStartPadding = f.requireContext().resources.getDimension(R.dimen.chip_icon_start_padding_no_icon)
                } else {
                    b.chipSecond.setChipIconResource(R.drawable.crown)
                    b.chipSecond.setChipIconSizeResource(R.dimen.chip_icon_icon_size)
                    b.chipSecond.isChipIconVisible = true
                    b.chipSecond.setChipIconTintResource(R.color.price_history_range_chip_icon)
                    b.chipSecond.chipStartPadding = f.requireContext().resources.getDimension(R.dimen.chip_icon_start_padding)
                }
            }
        }
    }
}
