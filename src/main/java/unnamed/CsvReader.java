/*
 * Reads CSV records from a buffered reader, one logical record per readNext call, and exposes them
 * through an iterator. Each call first returns a held look-ahead record if there is one. Otherwise
 * it reads physical lines and splits them into fields character by character, with parserConfig
 * carrying quote state between lines. A quoted field that runs past a line end is kept as pending
 * text, so the loop reads further lines and joins their fields onto the same record.
 */
package unnamed;

import com.opencsv.exceptions.CsvMalformedLineException;

import java.io.BufferedReader;
import java.io.CharConversionException;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipException;

public final class CsvReader implements Closeable, Iterable {

  /**
   * Matched by exact class, so a subclass of one of these is handled like any other read error.
   */
  public static final List IGNORED_EXCEPTIONS =
      Arrays.asList(
          CharacterCodingException.class,
          CharConversionException.class,
          UnsupportedEncodingException.class,
          UTFDataFormatException.class,
          ZipException.class,
          FileNotFoundException.class);

  public BufferedReader reader;
  public Locale locale;
  /**
   * Set on the first attempt to read a line.
   */
  public boolean started;
  /**
   * When true, readNext peeks one character before each line read to detect end of input.
   */
  public boolean lookAhead;
  public boolean moreInput;
  /**
   * A record already read ahead; the next readNext returns it unchanged before touching the
   * reader.
   */
  public String[] pendingLine;
  /**
   * Counts returned records, not physical lines, so a quoted field spanning three lines adds one.
   */
  public long linesRead;
  public ParserConfig parserConfig;
  public TypedDelegate lineReader;

  @Override  // java.io.Closeable
  public final void close() throws IOException {
    this.reader.close();
  }

  /**
   * Returns null once input is exhausted and nothing was assembled. Any exception, checked or not,
   * is rethrown through sneakyThrow without wrapping.
   */
  public final String[] readNext() {
    try {
      Locale locale = this.locale;
      ParserConfig parserConfig = this.parserConfig;
      String[] peeked = this.pendingLine;
      if (peeked != null) {
        this.pendingLine = null;
        return peeked;
      }
      String[] row = null;

      do {
        TypedDelegate lineReader = this.lineReader;
        BufferedReader reader = this.reader;
        String line = null;
        boolean hasLine = false;
        boolean endReached = false;

        if (this.lookAhead) {
          endReached = true;
          try {
            // A read limit of 2 is enough because only one character is read before reset moves
            // the stream back.
            reader.mark(2);
            int c = reader.read();
            reader.reset();
            if (c != -1) {
              endReached = false;
            }
          }
          catch (IOException e) {
            // Listed exceptions propagate, any other read error ends the input.
            if (CsvReader.IGNORED_EXCEPTIONS.contains(e.getClass())) {
              throw e;
            }
          }
        }

        if (endReached) {
          this.moreInput = false;
        } else {
          if (!this.started) {
            this.started = true;
          }
          line = ((BufferedReader) lineReader.delegate).readLine();
          if (line == null) {
            this.moreInput = false;
          }
          // Nothing here sets moreInput back to true, so once the end was seen later calls produce
          // no line.
          hasLine = this.moreInput;
          if (!hasLine) {
            line = null;
          }
        }

        if (!hasLine) {
          // Input ended while a quoted field was still open, for example a last line of a,"b with
          // no closing quote, and this is reported as a malformed line.
          if (parserConfig.pending != null) {
            String pending = parserConfig.pending;
            throw new CsvMalformedLineException(String.format(
                    ResourceBundle.getBundle("opencsv", locale).getString("unterminated.quote"),
                    Markers.truncate(100, pending == null ? "" : pending)));
          }
          if (row != null) {
            ++linesRead;
          }
          return row;
        }

        char separator = parserConfig.separator;
        String[] strings;

        if (line != null) {
          // The previous line's column count, when positive, presizes the list.
          List list = parserConfig.expectedColumns <= 0 ? new ArrayList() :
                  new ArrayList(parserConfig.expectedColumns);
          StringCursor sb = new StringCursor(line);
          boolean inQuotes = false;
          // Continues a quoted field from the previous line: its text seeds the buffer and parsing
          // resumes inside quotes.
          if (parserConfig.pending != null) {
            StringBuilder builder = sb.flushBuffer();
            builder.append(parserConfig.pending);
            parserConfig.pending = null;
            inQuotes = true;
          }

          while (true) {
            if (sb.position >= sb.text.length()) {
              // The line ended inside quotes, so the newline is kept as part of the field and the
              // partial text is saved as pending, which keeps the outer loop running.
              if (inQuotes) {
                StringBuilder builder = sb.flushBuffer();
                builder.append('\n');
                parserConfig.pending = sb.consumeText();
              } else {
                parserConfig.inField = false;
                String s = sb.consumeText();
                if (sb.buffer != null) {
                  sb.buffer.setLength(0);
                }
                sb.markStart = sb.markEnd = sb.position;
                list.add(s);
              }
              // Stored as the size hint for the next line's list.
              parserConfig.expectedColumns = list.size();
              strings = (String[]) list.toArray(new String[list.size()]);
              break;
            }
            char ar = sb.text.charAt(sb.position++);
            if (ar == separator) {
              boolean ignoreQuotes = inQuotes || parserConfig.inField;
              int index = sb.position;
              // Inside a quoted or started field, a separator followed by a quote or another
              // separator also consumes that next character.
              if (ignoreQuotes && line.length() > index &&
                      (line.charAt(index) == '"' || line.charAt(index) == separator)) {
                sb.text.charAt(sb.position++);
                sb.pushBack();
              }
            } else if (ar == '"') {
              boolean ignoreQuotes = inQuotes || parserConfig.inField;
              int index = sb.position;
              // A doubled quote inside a field stands for one literal quote, so both are consumed
              // and inQuotes does not flip.
              if (ignoreQuotes && line.length() > index && line.charAt(index) == '"') {
                sb.text.charAt(sb.position++);
                sb.pushBack();
              } else {
                inQuotes = !inQuotes;

                if (sb.markStart >= sb.markEnd && sb.buffer != null) {
                  sb.buffer.length();
                }

                int length2 = sb.position;
                // True for a quote in the middle of a field: the position is past 3, the character
                // before the quote is not a comma, and a non-comma follows. For the line abcd"ef
                // the quote is at index 4 and the position is 5; index 3 is d and index 5 is e, so
                // the flag is set.
                boolean endQuoteFlag = length2 > 3 && line.charAt(length2 - 2) != ',' &&
                        line.length() > length2 && line.charAt(length2) != ',';

                if (endQuoteFlag) {
                  // Under strict quotes, text gathered before this quote is kept only if it has a
                  // non-whitespace character.
                  if (parserConfig.strictQuotes
                          && (sb.markStart < sb.markEnd || (sb.buffer != null && sb.buffer.length() > 0))) {
                    String token = sb.consumeText();
                    boolean malformed = false;
                    for (int i = 0, length = token.length(); i < length; i++) {
                      if (!Character.isWhitespace(token.charAt(i))) {
                        malformed = true;
                        break;
                      }
                    }
                    if (malformed) {
                      sb.pushBack();
                    } else {
                      // Only whitespace before the closing quote: drop it.
                      if (sb.buffer != null) {
                        sb.buffer.setLength(0);
                      }
                      sb.markStart = sb.markEnd = sb.position;
                    }
                  } else {
                    sb.pushBack();
                  }
                }
              }
              // Flips on every quote, including each quote of a doubled pair.
              parserConfig.inField = !parserConfig.inField;
            } else if (ar == ',' && !inQuotes) {
              String field = sb.consumeText();
              if (sb.buffer != null) {
                sb.buffer.setLength(0);
              }
              sb.markStart = sb.markEnd = sb.position;
              list.add(field);
              parserConfig.inField = false;
            } else {
              sb.pushBack();
              parserConfig.inField = true;
            }
          }
        } else {
          String pending = parserConfig.pending;
          if (pending != null) {
            parserConfig.pending = null;
            strings = new String[]{pending};
          } else {
            strings = null;
          }
        }

        // Fields from a continuation line are appended after those already collected, so a record
        // spanning lines comes back as one flat array.
        if (strings.length > 0) {
          if (row == null) {
            row = strings;
          } else {
            String[] newRow = new String[row.length + strings.length];
            System.arraycopy(row, 0, newRow, 0, row.length);
            System.arraycopy(strings, 0, newRow, row.length, strings.length);
            row = newRow;
          }
        }
      } while (parserConfig.pending != null);

      if (row != null) {
        ++linesRead;
      }
      return row;
    }
    catch (Throwable thrown) {
      throw CsvReader.sneakyThrow(thrown);
    }
  }

  @Override  // java.lang.Iterable
  public final Iterator iterator() {
    try {
      CsvRowIterator tmp = new CsvRowIterator(this);
      Locale loc = this.locale;
      Locale defaultLocale = Locale.getDefault();
      tmp.locale = loc == null ? defaultLocale : loc;
      return tmp;
    }
    catch (IOException e) {
      ErrorUtils.propagate(e);
      return null;
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
