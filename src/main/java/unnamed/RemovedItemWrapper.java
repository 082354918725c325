/*
 * Marks an item as removed; it prints as Removed[item].
 */
package unnamed;

public final class RemovedItemWrapper {
    public final ItemValue item;

    public RemovedItemWrapper(ItemValue item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
