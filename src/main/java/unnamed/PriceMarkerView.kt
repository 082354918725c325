package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.widget.TextView
import app.util2.NumberFormatting
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.util.Date
import java.util.concurrent.TimeUnit
import net.torlatra.appsales.R

/**
 * Marker of the price-history chart: the date of the touched day (x days after the start of the
 * period that ends at serverTimestamp) and its price.
 */
class PriceMarkerView(
    context: Context,
    private val currency: String,
    private val serverTimestamp: Long,
    private val xRangeInDays: Int
) : MarkerView(context, R.layout.marker_price) {

    private val tvDate: TextView = findViewById<TextView>(R.id.tv_marker_date)!!
    private val tvPrice: TextView = findViewById<TextView>(R.id.tv_marker_price)!!

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        val day = serverTimestamp - TimeUnit.DAYS.toMillis((xRangeInDays - e.x.toLong()))
        tvDate.text = DateFormat.getDateFormat(context).format(Date(day))
        tvPrice.text = NumberFormatting.formatPriceForCountry(currency, e.y.toDouble())
        super.refreshContent(e, highlight)
    }
}
