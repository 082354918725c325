package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class AxisBase extends ChartComponent {
    public int decimals;
    public float[] entries = new float[0];
    public boolean enabled = true;
    public boolean customAxisMin = false;
    public boolean customAxisMax = false;
    public int labelCount = 6;
    public int gridColor = -7829368;
    public float axisMaximum = 0.0f;
    public float axisMinimum = 0.0f;
    public float axisRange = 0.0f;
    public int labelPosition;
    public LabelFormatter valueFormatter;
    public final ArrayList limitLines;

    public AxisBase() {
        this.textSize = DisplayUtils.dpToPx(10.0f);
        this.xOffset = DisplayUtils.dpToPx(5.0f);
        this.yOffset = DisplayUtils.dpToPx(5.0f);
        this.limitLines = new ArrayList();
    }

    /**
     * Takes the data min f and max f2 unless custom bounds are set, and always leaves a nonzero
     * range.
     */
    public void calculate(float f, float f2) {
        float f3;
        if (this.customAxisMin) {
            f3 = this.axisMinimum;
        } else {
            // The 0.0f spacing leaves the data bounds unchanged.
            f3 = f - 0.0f;
        }
        if (this.customAxisMax) {
            f2 = this.axisMaximum;
        } else {
            f2 += 0.0f;
        }
        // Equal bounds would give a zero range, so both are widened by one: 5..5 becomes 4..6,
        // range 2.
        if (Math.abs(f2 - f3) == 0.0f) {
            f3 -= 1.0f;
            f2 += 1.0f;
        }
        this.axisMinimum = f3;
        this.axisMaximum = f2;
        this.axisRange = Math.abs(f2 - f3);
    }

    /**
     * Returns the widest formatted entry, or "" when entries is empty.
     */
    public final String getLongestLabel() {
        String str = "";
        for (int i = 0; i < this.entries.length; i++) {
            String f;
            // This is always true inside the loop; an out-of-range index would produce an empty
            // label.
            if (i >= 0 && i < this.entries.length) {
                LabelFormatter formatter = this.valueFormatter;
                // (re)create the default formatter when missing or when its digit count is outdated
                if (formatter == null || formatter instanceof DecimalLabelFormatter && ((DecimalLabelFormatter) formatter).digits != this.decimals) {
                    int digits = this.decimals;
                    DecimalLabelFormatter defaultFormatter = new DecimalLabelFormatter();
                    formatter = defaultFormatter;
                    defaultFormatter.digits = digits;
                    // With decimals 2 the pattern becomes ###,###,###,##0.00; with 0 no decimal
                    // point is added.
                    StringBuffer buffer = new StringBuffer();
                    for (int d = 0; d < digits; d++) {
                        if (d == 0) {
                            buffer.append(".");
                        }
                        buffer.append("0");
                    }
                    String pattern = "###,###,###,##0" + buffer.toString();
                    defaultFormatter.decimalFormat = new DecimalFormat(pattern);
                    // The formatter is cached and reused until decimals changes.
                    this.valueFormatter = formatter;
                }
                f = formatter.getFormattedValue(this.entries[i]);
            } else {
                f = "";
            }
            // Null labels are skipped, and on a tie the earlier label is kept.
            if (f != null && str.length() < f.length()) {
                str = f;
            }
        }
        return str;
    }
}
