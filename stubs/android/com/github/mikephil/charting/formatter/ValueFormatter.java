// Plain stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart is not served here): turns an axis value
// into its label; the app's formatters override getFormattedValue.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
