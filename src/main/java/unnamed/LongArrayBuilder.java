/*
 * Growable buffer of unsigned longs: data holds the capacity and size counts the slots in use.
 * build returns exactly the used part.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ULongArray;
import kotlin.ranges.RangesKt;

public final class LongArrayBuilder extends BuilderUtils {
    public long[] data;
    public int size;

    @Override // unnamed.BuilderUtils
    public final Object build() {
        // Arrays.copyOf makes a new array of exactly size entries, so later writes to data do not
        // change a result that was already built.
        return ULongArray.box_impl(ULongArray.constructor_impl_2(Arrays.copyOf(this.data, this.size)));
    }

    @Override // unnamed.BuilderUtils
    public final void ensureCapacity(int i) {
        int currentSize;
        long[] current;
        currentSize = ULongArray.getSize_impl(this.data);
        // Nothing happens when capacity already suffices. With capacity 8, a request for 10 grows
        // to max(10, 16) = 16 slots, while a request for 20 grows to 20.
        if (currentSize < i) {
            current = this.data;
            // grow to at least the requested size, doubling when that is larger
            this.data = ULongArray.constructor_impl_2(Arrays.copyOf(current, RangesKt.coerceAtLeast(i, ULongArray.getSize_impl(current) * 2)));
        }
    }

    @Override // unnamed.BuilderUtils
    public final int getSize() {
        return this.size;
    }
}
