/*
 * Plain mutable holder of parser fields; the constructor only sets data to null and offset and
 * length to zero.
 */
package unnamed;

import java.util.ArrayList;

public final class ParserState {
    public int start, end, count;
    public boolean flag;
    public int[] data;
    public int offset, length, limit, depth;
    public final ArrayList children = new ArrayList();
    public StateNode node;

    public ParserState() {
        data = null;
        offset = 0;
        length = 0;
    }
}
