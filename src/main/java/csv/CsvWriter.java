/*
 * Writes rows of strings as comma-separated lines to a file writer, wrapping every non-null field
 * in double quotes. Embedded quotes are doubled when a field needs escaping. Flush and close pass
 * through to the writer.
 */
package csv;

import java.io.Closeable;
import java.io.FileWriter;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

public final class CsvWriter implements Closeable, Flushable {
    public final Writer writer;

    /**
     * The caller's builder collects the whole line and is written in full, so it must be empty on
     * entry or its earlier content is written again.
     */
    public final void writeLine(String[] items, StringBuilder sb) throws IOException {
            for(int i = 0; i < items.length; ++i) {
                Boolean auxBoolean2;
                if (i != 0) {
                    ((Appendable)sb).append(',');
                }

                String nextElement = items[i];
                // A null item writes nothing, which leaves two adjacent commas.
                if (nextElement != null) {
                    boolean quote = false;
                    if (nextElement.indexOf('"') != -1) {
                        quote = true;
                    }

                    if (nextElement.indexOf('"') != -1) {
                        quote = true;
                    }

                    if (nextElement.indexOf(',') != -1) {
                        quote = true;
                    }

                    label74: {
                        // A line break, either \n or \r, also forces escaping.
                        if (!nextElement.contains("\n")) {
                            auxBoolean2 = nextElement.contains("\r");
                            if (!auxBoolean2) {
                                break label74;
                            }
                        }

                        quote = true;
                    }

                    ((Appendable)sb).append('"');
                    // Example: items a, null and x"y give "a",,"x""y" followed by a newline. The
                    // third item is escaped because it holds a quote, so that quote is doubled.
                    if (quote) {
                        for(int j = 0; j < nextElement.length(); ++j) {
                            char nextChar = nextElement.charAt(j);
                            if (nextChar == '"' || nextChar == '"') {
                                ((Appendable)sb).append('"');
                            }

                            ((Appendable)sb).append(nextChar);
                        }
                    } else {
                        ((Appendable)sb).append((CharSequence)nextElement);
                    }

                    ((Appendable)sb).append('"');
                }
            }

            ((Appendable)sb).append((CharSequence)"\n");
            this.writer.write(sb.toString());
    }

    public CsvWriter(FileWriter inputWriter) {
        this.writer = inputWriter;
    }

    public final void doClose() throws IOException {
        // Flushing first pushes buffered output to the file before the writer is closed.
        this.doFlush();
        this.writer.close();
    }

    @Override
    public final void close() throws IOException {
        this.doClose();
    }

    public final void doFlush() throws IOException {
        this.writer.flush();
    }

    @Override
    public final void flush() throws IOException {
        this.doFlush();
    }
}
