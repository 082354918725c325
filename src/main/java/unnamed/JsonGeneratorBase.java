/*
 * Sets up the shared state of a JSON text generator from a feature bitmask: duplicate-field
 * checking, the root write context, number-as-string output, non-ASCII escaping and field-name
 * quoting.
 */
package unnamed;

public abstract class JsonGeneratorBase extends BaseJsonGenerator
{
    public static final int[] EMPTY_INTS = CharTypeTables.OUTPUT_ESCAPES;

    public final int[] escapeTable = EMPTY_INTS;

    public int highestNonEscapedChar;
    
    public final BufferContext bufferContext;

    public SerializableText rootValueSeparator = DefaultPrinter.DEFAULT_ROOT_SEPARATOR;

    public final boolean unquotedFieldNames;
    
    public JsonGeneratorBase(BufferContext bufferContext, int features)
    {
        this.features = features;
        // A DuplicateDetector is created only under strict duplicate detection; otherwise the root
        // context receives null.
        DuplicateDetector duplicateChecker = GeneratorFeature.STRICT_DUPLICATE_DETECTION.isEnabledIn(features) ? new DuplicateDetector(this) : null;
        ioContext = new WriteContext(0, null, duplicateChecker);
        closed = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.isEnabledIn(features);
        this.bufferContext = bufferContext;
        // With ESCAPE_NON_ASCII set, the limit becomes 127; otherwise highestNonEscapedChar keeps
        // its default of 0.
        if(GeneratorFeature.ESCAPE_NON_ASCII.isEnabledIn(features)) {
            highestNonEscapedChar = 127;
        }
        unquotedFieldNames = !GeneratorFeature.QUOTE_FIELD_NAMES.isEnabledIn(features);
    }

    public final void reportInvalidFieldName(String fieldName) {
        throwGenerationError("Can not " + fieldName + ", expecting field name" + " (context: " + this.ioContext.typeDescription() + ")");
        // If throwGenerationError returns, throw null raises a NullPointerException, so this
        // method never returns normally.
        throw null;
    }
}
