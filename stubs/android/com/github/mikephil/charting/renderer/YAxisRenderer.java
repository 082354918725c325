// Plain stand-in for MPAndroidChart's YAxisRenderer (MPAndroidChart is not served here): draws the y labels
// beside the content and horizontal grid lines at the axis entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        // Unlike MPAndroidChart, this stub does not check isDrawLabelsEnabled here.
        if (!mYAxis.isEnabled()) {
            return;
        }
        preparePaints();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Labels always sit outside the content. MPAndroidChart also reads the label position
        // setting and can draw them inside the chart.
        float x = left ? mViewPortHandler.contentLeft() - mYAxis.getXOffset()
                : mViewPortHandler.contentRight() + mYAxis.getXOffset();
        float[] positions = positions();
        float centre = (mAxisLabelPaint.descent() + mAxisLabelPaint.ascent()) / 2f;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), x, positions[i * 2 + 1] - centre, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        preparePaints();
        float[] positions = positions();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            c.drawLine(mViewPortHandler.contentLeft(), positions[i * 2 + 1], mViewPortHandler.contentRight(), positions[i * 2 + 1], mGridPaint);
        }
    }

    private float[] positions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            positions[i * 2 + 1] = mYAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }
}
