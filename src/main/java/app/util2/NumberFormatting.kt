/*
 * Turns counts, ratings, price changes and prices into display strings. The count, percent and
 * rating formatters are created lazily and share the default locale. Price formatting depends on a
 * country id. getPriceFormatter builds a currency format for that id, replaces the pattern and
 * separators for a fixed set of ids, and caches the result in formatCache. Later calls for that
 * id, through formatPriceOrFree and formatPriceForCountry, reuse the cached formatter.
 */
package app.util2

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import net.torlatra.appsales.R

object NumberFormatting {

    /**
     * The default locale is read once, on first use, so grouping for later calls follows the
     * locale of that moment.
     */
    private val countFormat: NumberFormat by lazy {
        NumberFormat.getNumberInstance()
    }
    private val percentFormat: NumberFormat by lazy {
        NumberFormat.getPercentInstance()
    }
    private val ratingFormat: DecimalFormat by lazy {
        // "#.0" always prints exactly one decimal and drops a leading zero, so 4.36 gives "4.4"
        // and 0.7 gives ".7", with the default locale's separator.
        DecimalFormat("#.0")
    }

    fun formatDownloadCount(downloads: Int): String {
        return countFormat.format(downloads.toLong())
    }

    fun formatSaving(price: Double, referencePrice: Double): String {
        // A negative reference price yields an empty string.
        if (referencePrice < 0) return ""
        // A free reference with a paid price counts as +100%, and with a free price as 0%.
        // Otherwise this is (price - reference) / reference. For example, price 3 against
        // reference 4 gives -0.25, shown as -25%, and price 5 gives +25%.
        val saving = if (referencePrice == 0.0 && price > 0) 1.0 else if (referencePrice == 0.0 && price == 0.0) 0.0 else (referencePrice - price) * (1 / referencePrice) * -1
        // Only positive savings get a "+" and have whitespace removed. Zero and negative values
        // keep the formatter's output as it is. The percent format rounds to whole percents by
        // default.
        return if (saving > 0) "+${percentFormat.format(saving).replace(Regex("\\s+"), "")}" else percentFormat.format(saving)
    }

    fun formatRating(rating: Double): String {
        return ratingFormat.format(rating)
    }

    fun formatWatchCount(watchCount: Int): String {
        return countFormat.format(watchCount.toLong())
    }

    fun formatPriceOrFree(context: Context, price: Double, countryId: String): String {
        // Only an exact zero is shown with the localized "free" text; any other price, even a tiny
        // one, goes through the country's formatter.
        val isFree = price == 0.0
        return if (isFree) {
            context.getString(R.string.price_free)
        } else {
            getPriceFormatter(countryId).format(price)
        }
    }

    fun formatPriceForCountry(countryId: String, price: Double): String {
        return getPriceFormatter(countryId).format(price)
    }

    /**
     * Keyed by the country id exactly as passed, so "DE" and "de" get separate entries. The cached
     * formatters are shared by every caller.
     */
    val formatCache = hashMapOf<String, NumberFormat>()

    fun getPriceFormatter(countryId: String) = formatCache[countryId] ?: run {
        // These six ids get the German-locale currency format in euros. Any other id is used as
        // the region of an English locale, so "us" gives US dollars.
        val numberFormat = if (countryId in listOf("at", "de", "fr", "it", "nl", "es")) {
            NumberFormat.getCurrencyInstance(
                Locale(
                    "de",
                    "de"
                )
            )
        } else {
            NumberFormat.getCurrencyInstance(Locale("en", countryId))
        }
        // For the ids below, the pattern replaces the locale's own pattern. A fresh
        // DecimalFormatSymbols from the default locale then supplies the separators, with only
        // those set here overridden. A pattern without a decimal point allows no fraction digits.
        // Setting minimumFractionDigits to 2 lifts that maximum to 2 as well. groupingSize 3
        // overrides the grouping of 2 implied by "###,##".
        when (countryId) {
            "jp" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // With no fraction digits and comma grouping, 1234.0 prints as "¥1,234".
                decimalFormat.applyPattern("¥###")
                decimalFormat.isDecimalSeparatorAlwaysShown = false
                decimalFormat.minimumFractionDigits = 0
                decimalFormat.groupingSize = 3
                decimalFormat.isGroupingUsed = true
                val symbols = DecimalFormatSymbols()
                symbols.groupingSeparator = ','
                decimalFormat.decimalFormatSymbols = symbols
            }
            "br" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // The "$" here is a literal character and not a currency sign, so 1234.5 prints as
                // "R$ 1.234,50".
                decimalFormat.applyPattern("R$ ###,##")
                decimalFormat.minimumIntegerDigits = 1
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = '.'
                decimalFormat.decimalFormatSymbols = symbols
            }
            "pl" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // Here 1234.5 prints as "1 234,50 zł". The ru and cz branches differ only in the
                // suffix.
                decimalFormat.applyPattern("###,## zł")
                decimalFormat.minimumIntegerDigits = 1
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = ' '
                decimalFormat.decimalFormatSymbols = symbols
            }
            "ru" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                decimalFormat.applyPattern("###,## ₽")
                decimalFormat.minimumIntegerDigits = 1
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = ' '
                decimalFormat.decimalFormatSymbols = symbols
            }
            "cz" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                decimalFormat.applyPattern("###,## Kč")
                decimalFormat.minimumIntegerDigits = 1
                // Although the separator is not forced, two minimum fraction digits still make it
                // show, as in "1 234,50 Kč".
                decimalFormat.isDecimalSeparatorAlwaysShown = false
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = ' '
                decimalFormat.decimalFormatSymbols = symbols
            }
            "se" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // The suffix follows a non-breaking space, and grouping uses a dot, so 1234.5
                // gives "1.234,50 kr".
                decimalFormat.applyPattern("###,##\u00a0kr")
                decimalFormat.minimumIntegerDigits = 1
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = '.'
                decimalFormat.decimalFormatSymbols = symbols
            }
            "in" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // Grouping is turned off and the locale's own symbols are kept, so 1234.5 gives "₹
                // 1234.50".
                decimalFormat.applyPattern("₹ ###.##")
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.isGroupingUsed = false
            }
            "kr" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // This is the same layout as jp with an explicit decimal point, so 1234.0 gives
                // "₩1,234".
                decimalFormat.applyPattern("₩###")
                decimalFormat.isDecimalSeparatorAlwaysShown = false
                decimalFormat.minimumFractionDigits = 0
                decimalFormat.groupingSize = 3
                decimalFormat.isGroupingUsed = true
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                symbols.groupingSeparator = ','
                decimalFormat.decimalFormatSymbols = symbols
            }
            "tw" -> {
                val decimalFormat: DecimalFormat = numberFormat as DecimalFormat
                // The dollar sign is a literal suffix with dot grouping, so 1234.5 gives "1.234,50
                // $".
                decimalFormat.applyPattern("###,## $")
                decimalFormat.isDecimalSeparatorAlwaysShown = true
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.groupingSize = 3
                decimalFormat.isGroupingUsed = true
                decimalFormat.minimumIntegerDigits = 1
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = ','
                symbols.groupingSeparator = '.'
                decimalFormat.decimalFormatSymbols = symbols
            }
        }
        // The formatter is stored only after it is configured, so later calls for this id return
        // the finished instance.
        formatCache[countryId] = numberFormat
        numberFormat
    }
}
