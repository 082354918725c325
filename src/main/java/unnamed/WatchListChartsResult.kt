/*
 * Holds three mutable lists of chart updates, one each for 48 hours, 30 days and one year.
 */
package unnamed

data class WatchListChartsResult(
    var charts48h: List<ChartUpdate>,
    var charts30d: List<ChartUpdate>,
    var charts1Year: List<ChartUpdate>
) {
    /**
     * The text begins with GetWatchListChartsResult rather than the class name, then lists all
     * three fields.
     */
    override fun toString(): String {
        return "GetWatchListChartsResult(charts48h=" + charts48h + ", charts30d=" + charts30d + ", charts1Year=" + charts1Year + ")"
    }
}
