package unnamed;

/**
 * A quick-filter choice of a sale's menu: the label of the option and the keyword it adds.
 */
public final class Option {
    public final int kind;
    public int titleResId;
    public String filterQuery;

    public Option(int kind) {
        this.kind = kind;
    }
}
