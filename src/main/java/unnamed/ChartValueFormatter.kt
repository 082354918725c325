package unnamed

import app.util2.NumberFormatting
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Axis labels of the price-history chart: prices in the app's currency (y axis) or the month
 * label at an x position (x axis; positions without a label stay blank).
 */
class ChartValueFormatter private constructor(
    private val currency: String?,
    private val xLabelMap: HashMap<Float, String>?
) : ValueFormatter() {

    constructor(currency: String) : this(currency, null)

    constructor(xLabelMap: HashMap<Float, String>) : this(null, xLabelMap)

    override fun getFormattedValue(value: Float): String =
        if (xLabelMap != null) xLabelMap[value] ?: "" else NumberFormatting.formatPriceForCountry(currency!!, value.toDouble())
}
