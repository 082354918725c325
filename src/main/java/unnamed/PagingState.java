package unnamed;

public final class PagingState extends AxisBase {
    /**
     * No range is enforced on either field here.
     */
    public int pageCount;
    public int pageOffset;
}
