package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Writes lines to a {@link PrintStream} (kind 0) or to a {@link PrintWriter} (any other kind).
 */
public final class StreamLogger extends ConcurrencyUtils {
    public final int kind;
    public final Object target;

    public StreamLogger(Object target, int kind) {
        super(5);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void writeLine(String s) {
        // Kind 0 needs a PrintStream target and any other kind a PrintWriter. A mismatched target
        // throws ClassCastException on the first write.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((PrintStream) target).println((Object) s);
                return;
            default:
                ((PrintWriter) target).println((Object) s);
                return;
        }
    }
}
