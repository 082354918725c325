/*
 * The four fields serve three unrelated algorithms, and each method casts table to a different
 * type, so an instance serves only one of them. insertNode builds a height-balanced tree from
 * nodes pushed in order, keeping a stack of partial subtrees linked through parent. add and
 * removeAndShift maintain an open-addressing set in an Object array with linear probing.
 * computeVisibleRange stores the index span of the chart entries visible on screen.
 */
package unnamed;

import java.util.ArrayList;

public final class ObjectHashSet {
    public int mask;
    public int size;
    public int threshold;
    public Object table;

    // Pushes a node onto the stack in table and joins finished subtrees into balanced ones.
    public void insertNode(TreeNode node) {
        node.right = null;
        node.parent = null;
        node.left = null;
        node.height = 1;
        // Here mask counts leaves still to skip, threshold counts positions filled, and size
        // counts skipped leaves. A skip is taken only at an even count; it advances the count
        // without pushing a node, so node totals that are not 2^k−1 still fit.
        if (mask > 0 && (threshold & 1) == 0) {
            this.threshold++;
            mask--;
            size++;
        }
        node.parent = (TreeNode) table;
        this.table = node;
        threshold++;
        if (mask > 0 && (this.threshold & 1) == 0) {
            threshold++;
            mask--;
            size++;
        }
        // The local size is the scale 4, 8, 16…, and a merge happens for each run of low one bits
        // in the count. With seven nodes, scale 4 merges nodes 5–7 under 6. Scale 8 then merges
        // the 1–3 subtree, node 4 and the 5–7 subtree under 4, with height 3.
        for (int size = 4; (this.threshold & (size - 1)) == (size - 1); size *= 2) {
            switch (this.size) {
                case 0 -> {
                    TreeNode right = (TreeNode) this.table;
                    TreeNode center = right.parent;
                    TreeNode left = center.parent;
                    center.parent = left.parent;
                    this.table = center;
                    center.left = left;
                    center.right = right;
                    center.height = right.height + 1;
                    left.parent = center;
                    right.parent = center;
                }
                // With one skipped leaf the middle node gets only a right child. With two, the
                // counter resets and the nodes stay on the stack.
                case 1 -> {
                    TreeNode right = (TreeNode) this.table;
                    TreeNode center = right.parent;
                    this.table = center;
                    center.right = right;
                    center.height = right.height + 1;
                    right.parent = center;
                    this.size = 0;
                }
                case 2 -> {
                    this.size = 0;
                }
            }
        }
    }

    public void add(Object object) {
        Object obj;
        Object[] objArr = (Object[]) this.table;
        int i = this.mask;
        // The hash is multiplied and its high half folded into the low bits before masking. The
        // table length must be a power of two, with mask equal to length minus one.
        int hash = object.hashCode() * -1640531527;
        int index = (hash ^ hash >>> 16) & i;
        // Linear probing stops at the first empty slot, and an equal element already present
        // returns without change. Because threshold stays below the length, an empty slot always
        // exists.
        for (; (obj = objArr[index]) != null; index = (index + 1) & i) {
            if (obj.equals(object)) {
                return;
            }
        }
        objArr[index] = object;
        int newSize = this.size + 1;
        this.size = newSize;
        // Growth triggers when size reaches threshold. For length 8 and threshold 6, the sixth
        // element gives length 16, mask 15 and threshold 12.
        if (newSize >= this.threshold) {
            // doubles the table and reinserts every element
            Object[] objArr2 = (Object[]) this.table;
            int length = objArr2.length;
            int i2 = length << 1;
            int i3 = i2 - 1;
            Object[] objArr3 = new Object[i2];
            while (true) {
                // newSize counts elements still to move. The old array is scanned backward from
                // its end, skipping empty slots, until every element has been reinserted.
                int i4 = newSize - 1;
                if (newSize != 0) {
                    do {
                        length--;
                        object = objArr2[length];
                    } while (object == null);
                    int rehash = object.hashCode() * -1640531527;
                    int i6 = (rehash ^ rehash >>> 16) & i3;
                    if (objArr3[i6] != null) {
                        do {
                            i6 = (i6 + 1) & i3;
                        } while (objArr3[i6] != null);
                    }
                    objArr3[i6] = objArr2[length];
                    newSize = i4;
                } else {
                    this.mask = i3;
                    this.threshold = (int) (i2 * 0.75f);
                    this.table = objArr3;
                    return;
                }
            }
        }
    }

    /**
     * Deletes by backward shifting, with i2 as the slot being freed and i3 as the mask. size drops
     * once up front. Each later entry in the cluster moves back into the hole when its home slot
     * is not cyclically between the hole and its current slot. The scan ends at the first empty
     * slot by clearing the last hole.
     */
    public void removeAndShift(int i2, int i3, Object[] objArr) {
        this.size--;
        while (true) {
            int i4 = i2 + 1;
            while (true) {
                i4 &= i3;
                Object obj2 = objArr[i4];
                if (obj2 == null) {
                    objArr[i2] = null;
                    return;
                }
                int hash = obj2.hashCode() * -1640531527;
                // Example with mask 7: for hole 6, an entry at 7 whose home is 6 moves to 6. Then
                // for hole 7, an entry at 0 whose home is 7 takes the wrapped branch and moves to
                // 7.
                int i5 = (hash ^ hash >>> 16) & i3;
                // moves the entry into the freed slot when that slot lies on its probe path
                if (i2 <= i4 ? i2 >= i5 || i5 > i4 : i2 >= i5 && i5 > i4) {
                    objArr[i2] = obj2;
                    i2 = i4;
                    break;
                }
                i4++;
            }
        }
    }

    public void computeVisibleRange(BarLineChart chart, HighlightPoint highlightPoint) {
        ChartRenderer renderer = (ChartRenderer) this.table;
        renderer.animator.getClass();
        // max always comes out as 1.0, so threshold equals the plain index distance.
        float max = Math.max(0.0f, Math.min(1.0f, 1.0f));
        float lowestVisibleX = chart.getLowestVisibleX();
        float highestVisibleX = chart.getHighestVisibleX();
        ChartEntry lowestEntry = highlightPoint.findEntryForX(lowestVisibleX, Float.NaN, 2);
        ArrayList arrayList = highlightPoint.entries;
        ChartEntry highestEntry = highlightPoint.findEntryForX(highestVisibleX, Float.NaN, 1);
        // A missing entry at either edge counts as index 0. With visible entries at indices 3 and
        // 10, mask becomes 3, size 10 and threshold 7.
        int indexOf = lowestEntry == null ? 0 : arrayList.indexOf(lowestEntry);
        int indexOf2 = highestEntry != null ? arrayList.indexOf(highestEntry) : 0;
        this.mask = indexOf;
        this.size = indexOf2;
        this.threshold = (int) ((indexOf2 - indexOf) * max);
    }
}
