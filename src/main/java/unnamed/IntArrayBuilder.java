/*
 * Growable int buffer: elements holds the storage and size counts the used slots, and toArray
 * returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class IntArrayBuilder extends GrowableBuffer {
    public int[] elements;
    public int size;

    @Override
    public final Object toArray() {
        int[] current = this.elements;
        int count = this.size;
        return Arrays.copyOf(current, count);
    }

    @Override
    public final void ensureCapacity(int capacity) {
        if (this.elements.length < capacity) {
            int[] current = this.elements;
            // Grows to the larger of the request and twice the current length: length 4 asked for
            // 5 gives 8, and asked for 20 gives 20.
            int newLength = RangesKt.coerceAtLeast(capacity, current.length * 2);
            this.elements = Arrays.copyOf(current, newLength);
        }
    }

    @Override
    public final int getSize() {
        return size;
    }

}
