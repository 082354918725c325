/*
 * Replaces the chart x-axis label positions with a fixed array of values instead of computing them
 * from the visible range.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class FloatArrayRenderer extends XAxisRenderer {
    public final float[] values;

    public FloatArrayRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer, float[] values) {
        super(viewPortHandler, xAxis, transformer);
        this.values = values;
    }

    @Override
    public final void computeAxisValues(float min, float max) {
        float[] entries = this.values;
        int length = entries.length;
        AxisBase axisBase = this.mAxis;
        axisBase.mEntryCount = length;
        axisBase.mEntries = entries;
        computeSize();
    }
}
