/*
 * Builds a result string from a source text by tracking a pending span [markStart, markEnd) that
 * can be copied later. It spills into a StringBuilder only when the span cannot be extended.
 * pushBack adds the character just before position, and consumeText returns the span directly if
 * nothing was ever buffered.
 */
package unnamed;

public final class StringCursor {
    public final String text;
    public StringBuilder buffer;
    public int markEnd = 0, markStart = 0,
            position = 0;

    public StringCursor(String string) {
        this.text = string;
    }

    /**
     * Example: with an empty span and position 3, the span becomes [2,3). A call at position 4
     * extends it to [2,4). A call at position 6 flushes text[2,4) to the buffer and then appends
     * charAt(5).
     */
    public void pushBack() {
        if (markEnd ==
                markStart) {
            markStart = position - 1;
            markEnd = position;

        }
        else if (markEnd == position - 1) {
            markEnd++;
        } else {
            StringBuilder builder = flushBuffer();
            builder.append(text.charAt(this.position - 1));
        }
    }

    public StringBuilder flushBuffer() {
        StringBuilder builder = buffer;
        if (builder == null) {
            // The capacity is the text length plus 128 spare characters.
            buffer = builder = new StringBuilder(text.length() + 128);
        }
        if (markStart < markEnd) {
            builder.append(text, markStart, markEnd);
            // Both marks jump to position, which empties the span so the same characters are never
            // copied twice.
            markStart = markEnd = position;
        }
        return buffer;
    }

    public String consumeText() {
        StringBuilder b = buffer;
        // When the buffer holds content, any pending span is flushed into it first, so no
        // characters are lost.
        if (b == null || b.length() == 0) {
            return text.substring(markStart, markEnd);
        } else {
            return flushBuffer().toString();
        }
    }
}
