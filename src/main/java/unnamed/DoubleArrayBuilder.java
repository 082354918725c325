/*
 * Growable double buffer; build returns a copy trimmed to the first position entries.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class DoubleArrayBuilder extends PrimitiveArrayBuilder {
    public double[] buffer;
    public int position;

    @Override
    public final Object build() {
        return Arrays.copyOf(this.buffer, this.position);
    }

    @Override
    public final void ensureCapacity(int i) {
        double[] dArr = this.buffer;
        if (dArr.length < i) {
            // Grows to the larger of the request and double the length: with length 10, a request
            // of 12 gives 20 and a request of 25 gives 25.
            int newSize = RangesKt.coerceAtLeast(i, dArr.length * 2);
            this.buffer = Arrays.copyOf(dArr, newSize);
        }
    }

    @Override
    public final int getPosition() {
        return this.position;
    }
}
