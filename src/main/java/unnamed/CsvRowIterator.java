/*
 * Iterates the rows of a CsvReader by reading one row ahead. The constructor reads the first row,
 * hasNext checks whether a row is buffered, and next returns that row while fetching the following
 * one. A null from readNext marks the end.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

public final class CsvRowIterator implements Iterator {
	public String[] nextLine;
	public final CsvReader reader;
	public Locale locale = Locale.getDefault();

	public CsvRowIterator(CsvReader reader) {
		this.reader = reader;
		// Anything thrown by this first read reaches the caller of the constructor without being
		// wrapped.
		nextLine = reader.readNext();
	}

	@Override
	public boolean hasNext() {
		return (nextLine != null);
	}

	@Override
	public String[] next() {
		String[] resultNextLine = nextLine;
		try {
			nextLine = reader.readNext();
		} catch (Exception e) {
			// readNext does not declare IOException, so it is caught here generically
			if (!(e instanceof IOException)) {
				throw e;
			}
			// An IOException is rewrapped as a NoSuchElementException with the original as its
			// cause, because Iterator.next cannot throw checked exceptions.
			NoSuchElementException ex = new NoSuchElementException(e.getLocalizedMessage());
			ex.initCause(e);
			throw ex;
		}
		return resultNextLine;
	}

	@Override
	public void remove() {
		// We can't remove from this iterator. It's read only.
		throw new UnsupportedOperationException(ResourceBundle.getBundle("opencsv", locale)
				.getString("read.only.iterator"));
	}
}
