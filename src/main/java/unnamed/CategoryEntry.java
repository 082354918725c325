package unnamed;

/**
 * One push category of the notification settings: its id and its label.
 */
public final class CategoryEntry {
    public final long id;
    public final String label;

    public CategoryEntry(long id, String label) {
        this.id = id;
        this.label = label;
    }
}
