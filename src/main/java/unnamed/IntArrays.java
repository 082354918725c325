/*
 * Finds which segment of a SegmentedByteArray holds a given byte position, using a binary search
 * over its directory values.
 */
package unnamed;

public abstract class IntArrays {
    // Index of the segment holding the given byte position, found by binary search over the directory
    public static final int binarySearchIndex(SegmentedByteArray bytes, int startingIndex) {
        // Searching for position + 1 makes an exact match mean the position falls in that segment.
        int currentValue = startingIndex + 1;

        int lastIndex = bytes.segments.length - 1;
        int firstIndex = 0;
        while (true) {
            if (firstIndex > lastIndex) {
                // Without an exact match, firstIndex is the first entry greater than the target.
                // With directory [10, 25] and position 12, the target is 13 and the result is 1.
                return firstIndex;
            }
            int middleIndex = (firstIndex + lastIndex) >>> 1;
            if (Integer.compare(bytes.directory[middleIndex], currentValue) < 0) {
                firstIndex = middleIndex + 1;
            } else {
                if (Integer.compare(bytes.directory[middleIndex], currentValue) <= 0) {
                    return middleIndex;
                }
                lastIndex = middleIndex - 1;
            }
        }
    }
}
