/*
 * Turns prices, price changes, decimals and integers into display strings. The shared integer,
 * percent and decimal formats are built lazily on first use. Currency formats come from
 * getCurrencyFormat, which fills a static per-code cache on first request. Six listed codes share
 * a German-locale currency format, nine codes get their own pattern and separators, and any other
 * code uses an English locale with that code as region.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import net.torlatra.appsales.R;

public abstract class CurrencyFormats {
    public static final Lazy integerFormat = LazyKt.lazy(new LazyFormatFactory(1));
    public static final Lazy percentFormat = LazyKt.lazy(new LazyFormatFactory(2));
    public static final Lazy decimalFormat = LazyKt.lazy(new LazyFormatFactory(3));
    /**
     * Keyed by the code string passed in; entries are added on first use and never removed, and
     * every later caller receives the same NumberFormat instance.
     */
    public static final HashMap currencyFormatCache = new HashMap();

    public static String formatPrice(Context context, double price, String currencyCode) {
        context.getClass();
        currencyCode.getClass();
        // The comparison is exact: 0.0 and -0.0 both give the localized free label, while 0.001
        // still goes through the currency format.
        if (price == 0.){
            String free = context.getString(R.string.price_free);
            free.getClass();
            return free;
        } else {
            String formatted = getCurrencyFormat(currencyCode).format(price);
            formatted.getClass();
            return formatted;
        }
    }

    public static String formatChangePercent(double newPrice, double oldPrice) {
        // A negative old price yields an empty string rather than a percentage.
        if (oldPrice < 0.) {
            return "";
        }
        double change = 1.;
        // change stays 1 only when the old price is 0 and the new price is positive, so going from
        // free to paid counts as a full rise. Otherwise it is (new - old) / old: old 4, new 3
        // gives (4 - 3) * 0.25 * -1 = -0.25.
        if (oldPrice != 0. || !(newPrice > 0.)) {
            change = (oldPrice - newPrice) * (1. / oldPrice) * -1.;
        }

        Lazy format = percentFormat;
        String formatted;
        // Only a positive change gets an explicit "+"; a negative one already carries the
        // formatter's minus sign, and zero gets no sign. For example, old 4 and new 5 give 0.25,
        // which is prefixed with "+".
        if (change > 0.) {
            formatted = ((NumberFormat) format.getValue()).format(change);
            return "+" + formatted;
        } else {
            formatted = ((NumberFormat) format.getValue()).format(change);
            formatted.getClass();
            return formatted;
        }
    }

    /**
     * Unlike formatPrice, zero is not turned into the free label, so 0 goes through the currency
     * format.
     */
    public static String formatCurrency(String currencyCode, double price) {
        currencyCode.getClass();
        String formatted = getCurrencyFormat(currencyCode).format(price);
        formatted.getClass();
        return formatted;
    }

    public static String formatDecimal(double decimal) {
        String formatted = ((DecimalFormat) decimalFormat.getValue()).format(decimal);
        formatted.getClass();
        return formatted;
    }

    public static String formatInteger(int value) {
        String formatted = ((NumberFormat) integerFormat.getValue()).format(value);
        formatted.getClass();
        return formatted;
    }

    /**
     * There are two things going on here:
     * 1. some codes want to use the format of a country that uses the same currency.
     *      For example, to format the Euro price in Austria or France you want to use the
     *      German currency formats.
     * 2. some codes want to change one of the decimal/group separators.
     */
    public static NumberFormat getCurrencyFormat(String currencyCode) {
        HashMap cache = currencyFormatCache;
        if (!cache.containsKey(currencyCode)) {
            Object[] euroCodes = new Object[]{"at", "de", "fr", "it", "nl", "es"};
            NumberFormat format;
            // Matching is exact and case-sensitive against these six lowercase codes. Each code
            // gets its own cache entry holding an equivalent German-locale format, and none of the
            // separator changes below apply to them.
            if (CollectionsKt.listOf(euroCodes).contains(currencyCode)) {
                format = NumberFormat.getCurrencyInstance(new Locale("de", "de"));
                cache.put(currencyCode, format);
            } else {
                // The code doubles as the region of an English locale, so "jp" gives en-JP. This
                // default survives for any code without a matching case below.
                format = NumberFormat.getCurrencyInstance(new Locale("en", currencyCode));
                String pattern;
                DecimalFormatSymbols symbols;
                byte digits;
                String sePattern;
                // String.hashCode of a two-letter code is 31 times the first char plus the second,
                // so "in" is 31*105+110 = 3365. The switch picks a case by that number and equals
                // then confirms the exact code, so an unmatched string keeps the default format.
                switch (currencyCode.hashCode()) {
                    case 3365:
                        if (currencyCode.equals("in")) {
                            format.getClass();
                            // Each customized branch casts the currency instance to DecimalFormat;
                            // if another subclass came back, ClassCastException would escape and
                            // nothing would be cached.
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // Grouping is turned off and two fraction digits are forced, so 1234.5
                            // keeps its integer digits unbroken and ends with two decimals after
                            // the rupee prefix.
                            pattern = "₹ ###.##";
                            currencyFormat.applyPattern(pattern);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingUsed(false);
                        }
                        break;
                    case 3398:
                        if (currencyCode.equals("jp")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // The pattern has no fraction part, so amounts are rounded to whole
                            // units. A fresh DecimalFormatSymbols gets ',' as its grouping mark,
                            // so 1234 is shown as 1,234 after the yen sign.
                            currencyFormat.applyPattern("¥###");
                            currencyFormat.setDecimalSeparatorAlwaysShown(false);
                            currencyFormat.setMinimumFractionDigits(0);
                            currencyFormat.setGroupingSize(3);
                            currencyFormat.setGroupingUsed(true);
                            symbols = new DecimalFormatSymbols();
                            symbols.setGroupingSeparator(',');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3431:
                        if (currencyCode.equals("kr")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // Same shape as the yen case: whole units with ',' grouping every
                            // three digits. The decimal separator is also set to '.', though the
                            // pattern shows no fractions.
                            pattern = "₩###";
                            currencyFormat.applyPattern(pattern);
                            currencyFormat.setDecimalSeparatorAlwaysShown(false);
                            currencyFormat.setMinimumFractionDigits(0);
                            currencyFormat.setGroupingSize(3);
                            currencyFormat.setGroupingUsed(true);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator('.');
                            symbols.setGroupingSeparator(',');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3580:
                        if (currencyCode.equals("pl")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // In pattern syntax ',' marks grouping, not decimals, and there is no
                            // '.', so fraction digits come only from setMinimumFractionDigits(2),
                            // which also lifts the maximum to 2. Grouping size 3 overrides the 2
                            // implied by the pattern. With ',' as decimal and a space as grouping,
                            // 1234.5 gives "1 234,50 zł".
                            String zlotyPattern = "###,## zł";
                            currencyFormat.applyPattern(zlotyPattern);
                            currencyFormat.setMinimumIntegerDigits(1);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingSize(3);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator(' ');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3152:
                        if (currencyCode.equals("br")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // Built the same way as the zloty case, with a prefix instead of a
                            // suffix. digits is 1, so the minimum fraction digits are 2, and '.'
                            // grouping with ',' decimals turns 1234.5 into "R$ 1.234,50".
                            pattern = "R$ ###,##";
                            currencyFormat.applyPattern(pattern);
                            digits = 1;
                            currencyFormat.setMinimumIntegerDigits(digits);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(digits + 1);
                            currencyFormat.setGroupingSize(3);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator('.');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3191:
                        if (currencyCode.equals("cz")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // The decimal separator is not forced, but two minimum fraction digits
                            // mean one always appears: 1234.5 becomes "1 234,50 Kč".
                            pattern = "###,## Kč";
                            currencyFormat.applyPattern(pattern);
                            currencyFormat.setMinimumIntegerDigits(1);
                            currencyFormat.setDecimalSeparatorAlwaysShown(false);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingSize(3);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator(' ');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3666:
                        if (currencyCode.equals("se")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // A non-breaking space joins the amount and "kr" so they stay on one
                            // line when text wraps. With '.' grouping and ',' decimals, 1234.5
                            // becomes "1.234,50 kr".
                            sePattern = ("\u00A0");
                            sePattern = "###,##" + sePattern + "kr";
                            currencyFormat.applyPattern(sePattern);
                            currencyFormat.setMinimumIntegerDigits(1);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingSize(3);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator('.');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3715:
                        if (currencyCode.equals("tw")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // Here '$' is a literal suffix and grouping is switched on explicitly;
                            // 1234.5 renders as "1.234,50 $".
                            pattern = "###,## $";
                            currencyFormat.applyPattern(pattern);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingSize(3);
                            currencyFormat.setGroupingUsed(true);
                            currencyFormat.setMinimumIntegerDigits(1);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator('.');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                        break;
                    case 3651:
                        if (currencyCode.equals("ru")) {
                            format.getClass();
                            DecimalFormat currencyFormat = (DecimalFormat)format;
                            // Uses a space as the grouping mark, like the zloty and koruna cases,
                            // so 1234.5 becomes "1 234,50 ₽".
                            pattern = "###,## ₽";
                            currencyFormat.applyPattern(pattern);
                            currencyFormat.setMinimumIntegerDigits(1);
                            currencyFormat.setDecimalSeparatorAlwaysShown(true);
                            currencyFormat.setMinimumFractionDigits(2);
                            currencyFormat.setGroupingSize(3);
                            symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator(',');
                            symbols.setGroupingSeparator(' ');
                            currencyFormat.setDecimalFormatSymbols(symbols);
                        }
                }

                // The format is stored whether or not a case matched, so codes without
                // customization cache the plain English-locale currency format and are built only
                // once.
                cache.put(currencyCode, format);
            }
        }

        Locale fallbackLocale = new Locale("en", currencyCode);
        NumberFormat cached = (NumberFormat)cache.get(currencyCode);
        if (cached == null) {
            cached = NumberFormat.getCurrencyInstance(fallbackLocale);
            cached.getClass();
            return cached;
        } else {
            return cached;
        }
    }
}
