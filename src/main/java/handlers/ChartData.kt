package handlers

import com.github.mikephil.charting.data.Entry

/**
 * One price-history chart: a point per day, the x positions that carry a month label, and the
 * lowest, highest and average price of the period.
 */
data class ChartData(
    val dataList: ArrayList<Entry>,
    val xLabelMap: HashMap<Float, String>,
    val currency: String,
    val serverTimestamp: Long,
    val xRangeInDays: Int,
    val minPrice: Double,
    val maxPrice: Double,
    val avgPrice: Double
)
