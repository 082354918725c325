/*
 * Incomplete state with no node list, holding only whether it is active; it prints as
 * Empty{Active} or Empty{New}.
 */
package unnamed;

public final class Empty implements Incomplete {
    public final boolean isActive;

    public Empty(boolean z) {
        this.isActive = z;
    }

    @Override
    public final boolean isActive() {
        return this.isActive;
    }

    @Override
    public final NodeList getList() {
        // Always null here, so callers must cope with a missing list.
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(this.isActive ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
