/*
 * Sorts CategoryEntry objects by label in String.compareTo order, so uppercase labels come first.
 * Any other element type fails the cast.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders categories by label (kind 2).
 */
public final class CategoryComparator implements Comparator<Object> {
    public final int kind;

    public CategoryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((CategoryEntry) first).label.compareTo(((CategoryEntry) second).label);
    }
}
