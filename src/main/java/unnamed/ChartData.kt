/*
 * Holds one chart's points, x labels keyed by integer, currency, timestamp, day range and min, max
 * and average prices.
 */
package unnamed

data class ChartData<T, U>(val dataList: ArrayList<T>, val xLabelMap: HashMap<Int, U>, val currency: String,
                                    val serverTimestamp: Long, val xRangeInDays: Int, val minPrice: Double,
                                    val maxPrice: Double, val avgPrice: Double)
