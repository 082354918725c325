/*
 * Adapts an ArrayList to Iterable by handing out the list's own iterator each time iteration
 * starts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ArrayIterable implements Iterable {
    public final ArrayList items;

    public ArrayIterable(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}
