/*
 * Decides, according to a fixed mode, whether an integer code is accepted; three shared instances
 * cover modes 0, 1 and 2.
 */
package unnamed;

public final class ColumnFilter {
    public static final ColumnFilter ALL_VISIBLE = new ColumnFilter(0);
    public static final ColumnFilter NO_TRANSITIONS = new ColumnFilter(1);
    public static final ColumnFilter ONLY_SUCCESS = new ColumnFilter(2);
    public final int mode;

    public ColumnFilter(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 rejects every value; mode 1 rejects only 3 and 5, so 4 passes; any other mode accepts
     * only 2.
     */
    public final boolean accepts(int i) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return (i == 3 || i == 5) ? false : true;
            default:
                return i == 2;
        }
    }
}
