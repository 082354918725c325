/*
 * Growable int store used to build a UIntArray: position counts the used slots and ensureCapacity
 * grows the storage. When growing, the new length is at least double, so an 8-slot array asked for
 * 9 becomes 16, and asked for 40 becomes 40. toArray copies only the used slots.
 */
package unnamed;

import java.util.Arrays;

import kotlin.UIntArray;
import kotlin.ranges.RangesKt;

public final class IntArrayBuffer extends GrowableBuffer {

    public int[] data;

    public int position;

    @Override
    public final Object toArray() {
        return UIntArray.box_impl(UIntArray.constructor_impl_2(Arrays.copyOf(this.data, this.position)));
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int capacity = UIntArray.getSize_impl(this.data);
        if (capacity < minCapacity) {
            int[] data2 = this.data;
            int coerceAtLeast = RangesKt.coerceAtLeast(minCapacity, UIntArray.getSize_impl(data2) * 2);
            this.data = UIntArray.constructor_impl_2(Arrays.copyOf(data2, coerceAtLeast));
        }
    }

    @Override
    public final int size() {
        return this.position;
    }
}
