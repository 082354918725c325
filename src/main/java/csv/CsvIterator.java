package csv;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 * Iterator over the lines of a {@link CsvReader}. This class takes an open reader and iterates
 * through the values.
 */
public final class CsvIterator implements Iterator<String[]> {

    public String[] nextLine;
    public final CsvReader reader;
    public Locale locale = Locale.getDefault();

    /**
     * Constructor accepts the CSV Reader. This constructor will read in the first line of text in
     * case the user calls hasNext().
     *
     * @param reader The CSV Reader to iterate over
     */
    public CsvIterator(CsvReader reader) throws IOException {
        this.reader = reader;
        // Reading one line ahead lets hasNext() answer without I/O. A null line means the reader
        // has no more data.
        this.nextLine = reader.readNextLine();
    }

    /**
     * Checks to see if there are any more lines in the CSV document. Will read one line in advance
     * in case next() is called.
     *
     * @return True if there is more data. False if the CSV document is empty
     */
    @Override
    public boolean hasNext() {
        return nextLine != null;
    }

    /**
     * This method returns the current line and then reads in the next line as a buffer.
     *
     * @return The current line of the CSV document if available, null if the CSV document is empty.
     */
    @Override
    public String[] next() {
        String[] ret = this.nextLine;
        try {
            // The next line is read before ret is returned, so hasNext() already reflects the line
            // after ret.
            this.nextLine = this.reader.readNextLine();
        } catch (IOException e) {
            // Iterator.next() cannot throw IOException, so the error is rethrown unchecked with
            // the original kept as its cause.
            NoSuchElementException n = new NoSuchElementException(e.getLocalizedMessage());
            n.initCause(e);
            throw n;
        }
        return ret;
    }

    @Override
    public void remove() {
        // The iterator is read-only. The message comes from the opencsv bundle for the locale.
        throw new UnsupportedOperationException(ResourceBundle.getBundle("opencsv", locale).getString("read.only.iterator"));
    }
}
