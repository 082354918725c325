/*
 * Array slots that readers use without locking: reads past the end give null, and writes past the
 * end grow the array. The reference is volatile, so a reader sees either the old array or the
 * fully filled new one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.ranges.RangesKt;

public final class ResizableAtomicArray {
    private volatile AtomicReferenceArray<Object> array;

    public ResizableAtomicArray(int size) {
        this.array = new AtomicReferenceArray<>(size);
    }

    public final int currentLength() {
        return this.array.length();
    }

    public final Object get(int index) {
        // The array is read once so the length check and the get use the same instance.
        AtomicReferenceArray<Object> currentArray = this.array;
        if (index < currentArray.length()) {
            return currentArray.get(index);
        }
        return null;
    }

    public final void setSynchronized(int index, Worker value) {
        AtomicReferenceArray<Object> currentArray = this.array;
        int currentSize = currentArray.length();
        if (index < currentSize) {
            currentArray.set(index, value);
            return;
        }
        // Grow to at least twice the current size and copy existing entries
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(RangesKt.coerceAtLeast(index + 1, currentSize * 2));
        for (int i = 0; i < currentSize; i++) {
            newArray.set(i, currentArray.get(i));
        }
        newArray.set(index, value);
        // Published only after copying and setting the value, so readers of the new array see
        // every entry.
        this.array = newArray;
    }
}
