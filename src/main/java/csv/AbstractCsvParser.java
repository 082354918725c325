package csv;

/**
 * Parser for CSV input that turns text input into a string array.
 */
public abstract class AbstractCsvParser implements CsvLineParser {
  
  /**
   * These are fixed to the CsvParser defaults and cannot be set per instance.
   */
  public final char separator = CsvParser.DEFAULT_SEPARATOR;
  
  public final char quotechar = CsvParser.DEFAULT_QUOTE_CHARACTER;
  
  public final int nullPolicy = CsvParser.DEFAULT_NULL_POLICY;

  public String pending;
}
