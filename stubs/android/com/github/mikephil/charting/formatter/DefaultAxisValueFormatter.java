// Plain stand-in for MPAndroidChart's DefaultAxisValueFormatter (MPAndroidChart is not served here): the
// axis labels used when the app sets no formatter.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DefaultAxisValueFormatter extends ValueFormatter {
    public int digits;
    public DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }
}
