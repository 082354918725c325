// Plain stand-in for MPAndroidChart's AxisBase (MPAndroidChart is not served here), made from the tree's
// partial copy of it (formerly unnamed/AxisBase.java). It holds the axis range, label entries and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    public int mDecimals;
    public float[] mEntries = new float[0];
    public int mEntryCount;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected int mLabelCount = 6;
    protected int mGridColor = -7829368;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    public float mAxisMaximum = 0.0f;
    public float mAxisMinimum = 0.0f;
    public float mAxisRange = 0.0f;
    protected ValueFormatter mAxisValueFormatter;

    public AxisBase() {
        this.mTextSize = Utils.convertDpToPixel(10.0f);
        this.mXOffset = Utils.convertDpToPixel(5.0f);
        this.mYOffset = Utils.convertDpToPixel(5.0f);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Between 2 and 25 labels, as in the library. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(count, 25));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * Unlike the library, which subtracts mSpaceMin from the data minimum and adds mSpaceMax to
     * the maximum, this stub pads by a fixed 0, so axis spacing cannot be set.
     */
    public void calculate(float f, float f2) {
        float f3;
        if (this.mCustomAxisMin) {
            f3 = this.mAxisMinimum;
        } else {
            f3 = f - 0.0f;
        }
        if (this.mCustomAxisMax) {
            f2 = this.mAxisMaximum;
        } else {
            f2 += 0.0f;
        }
        if (Math.abs(f2 - f3) == 0.0f) {
            f3 -= 1.0f;
            f2 += 1.0f;
        }
        this.mAxisMinimum = f3;
        this.mAxisMaximum = f2;
        this.mAxisRange = Math.abs(f2 - f3);
    }

    /** The label of entry i, or "" for an index out of range. */
    public String getFormattedLabel(int i) {
        if (i < 0 || i >= this.mEntries.length) {
            return "";
        }
        // The library calls the formatter's getAxisLabel with this axis, but this stub calls
        // getFormattedValue directly, so a formatter that overrides getAxisLabel is bypassed here.
        return getValueFormatter().getFormattedValue(this.mEntries[i]);
    }

    public final String getLongestLabel() {
        String str = "";
        for (int i = 0; i < this.mEntries.length; i++) {
            String f = getFormattedLabel(i);
            if (f != null && str.length() < f.length()) {
                str = f;
            }
        }
        return str;
    }

    public ValueFormatter getValueFormatter() {
        ValueFormatter formatter = this.mAxisValueFormatter;
        // (re)create the default formatter when missing or when its digit count is outdated
        if (formatter == null || formatter instanceof DefaultAxisValueFormatter && ((DefaultAxisValueFormatter) formatter).digits != this.mDecimals) {
            int digits = this.mDecimals;
            DefaultAxisValueFormatter defaultFormatter = new DefaultAxisValueFormatter();
            formatter = defaultFormatter;
            defaultFormatter.digits = digits;
            StringBuffer buffer = new StringBuffer();
            for (int d = 0; d < digits; d++) {
                if (d == 0) {
                    buffer.append(".");
                }
                buffer.append("0");
            }
            String pattern = "###,###,###,##0" + buffer.toString();
            defaultFormatter.decimalFormat = new DecimalFormat(pattern);
            this.mAxisValueFormatter = formatter;
        }
        return formatter;
    }
}
