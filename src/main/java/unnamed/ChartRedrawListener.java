/*
 * Redraws a line chart on every frame of a value animation; postInvalidate only queues the redraw,
 * so the update may arrive on a non-UI thread.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.github.mikephil.charting.charts.LineChart;

public final class ChartRedrawListener implements ValueAnimator.AnimatorUpdateListener {

    public final LineChart chart;

    public ChartRedrawListener(LineChart chart) {
        this.chart = chart;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        chart.postInvalidate();
    }
}
