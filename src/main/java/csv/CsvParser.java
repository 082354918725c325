/*
 * Holds the parser's fixed settings and turns empty field values into null according to the null
 * policy. It also provides FieldBuffer, which gathers a field's text either as a slice of the
 * input or in a builder.
 */
package csv;

import com.bumptech.glide.j;

import java.util.Locale;

/**
 * Parser for CSV input that turns text input into a string array.
 */
public final class CsvParser extends AbstractCsvParser {

    public static final char DEFAULT_SEPARATOR = ',';

    public static final char DEFAULT_QUOTE_CHARACTER = '"';

    public static final int DEFAULT_NULL_POLICY = 4;
    private static final char DEFAULT_ESCAPE_CHARACTER = '\\';

    /*
     * Parser state, followed by the fixed parameters of this parser.
     */

    public int fieldIndex = -1;
    public boolean inQuotes = false;
    public final char escape = DEFAULT_ESCAPE_CHARACTER;

    public final boolean strictQuotes = false;

    public final boolean ignoreLeadingWhiteSpace = true;

    public final boolean ignoreQuotations = false;

    /**
     * Creates a parser with the default settings.
     *
     * @param locale not stored by this parser
     */
    public CsvParser(final Locale locale) {
        Locale.getDefault();
    }

    /**
     * Only empty values can change: a j.b result of 0 nulls unquoted ones, 1 nulls quoted ones, 2
     * nulls all of them, and any other result keeps the empty string.
     */
    public final String applyNullPolicy(String value, boolean wasQuoted) {
        if (value.isEmpty()) {
            boolean disableValue;
            // The null policy is stored as an int; j.b maps it to its ordinal.
            switch (j.b(nullPolicy)) {
                case 0:
                    disableValue = !wasQuoted;
                    break;
                case 1:
                    disableValue = wasQuoted;
                    break;
                case 2:
                    disableValue = true;
                    break;
                default:
                    disableValue = false;
            }
            if (disableValue) {
                value = null;
            }
        }
        return value;
    }

    /**
     * The pending text is the input range from mark up to pos, copied into the builder only when
     * buffer() is called.
     */
    public static final class FieldBuffer {
        public final String input;
        public StringBuilder buffer;
        public int start, mark, pos;

        public FieldBuffer(String input) {
            this.input = input;
            start = 0;
            mark = pos = 0;
        }

        public final void advance() {
            // An empty window becomes the one character just before start, and a pos at start
            // minus one grows the window by one. Otherwise the character before start is appended,
            // after any pending slice has been flushed.
            if (pos == mark) {
                mark = start - 1;
                pos = start;
            } else if (pos == start - 1) {
                pos++;
            } else {
                buffer().append(input.charAt(start - 1));
            }
        }

        public final StringBuilder buffer() {
            if (buffer == null) buffer = new StringBuilder(input.length() + 128);
            if (mark < pos) {
                buffer.append(input, mark, pos);
                mark = pos = start;
            }
            return buffer;
        }

        public final String toText() {
            // Example: input "a,bcde" with mark 2, pos 5 and no builder text gives the substring
            // "bcd" without copying.
            return (buffer == null || buffer.length() == 0) ? input.substring(mark, pos) : buffer().toString();
        }
    }
}
