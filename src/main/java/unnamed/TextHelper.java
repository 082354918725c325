package unnamed;

public final class TextHelper {
    private TextHelper() {
    }

    /** The prefix followed by the number, e.g. "category_" and 3 give "category_3". */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }
}
