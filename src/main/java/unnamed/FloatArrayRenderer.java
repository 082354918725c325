package unnamed;

public final class FloatArrayRenderer extends FloatRenderer {
    public final float[] values;

    public FloatArrayRenderer(ViewportHandler viewPortHandler, PagingState yAxis, FilterBinding transformer, float[] values) {
        super(viewPortHandler, yAxis, transformer);
        this.values = values;
    }

    @Override
    public final void computeEntries(float min, float max) {
        float[] entries = this.values;
        int length = entries.length;
        AxisBase axisBase = this.axis;
        axisBase.entryCount = length;
        axisBase.entries = entries;
        refresh();
    }
}
