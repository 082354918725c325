/*
 * Base for a JSON writer that keeps a codec, a bitmask of enabled GeneratorFeature flags, a closed
 * flag and a write context, and leaves raw character, string and tree output to subclasses.
 * isEnabled and formatBigDecimal both read the features mask, and formatBigDecimal uses it to
 * choose plain or default decimal text. Errors are raised as JsonGenerationException, thrown
 * unchecked through sneakyThrow.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;

import java.io.Closeable;
import java.io.Flushable;
import java.math.BigDecimal;

public abstract class BaseJsonGenerator implements Closeable, Flushable {
    public Codec codec;

    /**
     * Bitmask of enabled GeneratorFeature values; each feature is tested against it through its
     * own mask bits.
     */
    public int features;

    public boolean closed;

    public WriteContext ioContext;

    // Reads the feature masks; the values are not kept.
    static {
        int numbersAsStringsMask = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.mask;
        int escapeNonAsciiMask = GeneratorFeature.ESCAPE_NON_ASCII.mask;
        int strictDuplicateDetectionMask = GeneratorFeature.STRICT_DUPLICATE_DETECTION.mask;
    }

    public static void throwGenerationError(String message) {
        // The exception carries only the message, and sneakyThrow lets this checked type escape
        // undeclared.
        throw sneakyThrow(new JsonGenerationException(message, null, null));
    }

    public final boolean isEnabled(GeneratorFeature feature) {
        // A nonzero AND means at least one of the feature's mask bits is set.
        return (this.features & feature.mask) != 0;
    }

    public final String formatBigDecimal(BigDecimal value) {
        if (GeneratorFeature.WRITE_BIGDECIMAL_AS_PLAIN.enabledIn(this.features)) {
            final int scale = value.scale();
            final int max = 9999;
            // toPlainString writes out one digit per unit of scale, so only scales from -9999 to
            // 9999 are accepted; new BigDecimal("1E+10000") has scale -10000 and goes to the error
            // below.
            if (-max <= scale && scale <= max) {
                return value.toPlainString();
            }
            throwGenerationError(String.format("Attempt to write plain `java.math.BigDecimal` (see JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN) with illegal scale (%d): needs to be between [-%d, %d]", scale, max, max));
        }
        // Reached only when the plain feature is off, because the error call above always throws;
        // toString may use exponent form, e.g. 1E+3.
        return value.toString();
    }

    public abstract void writeRawChar(char ch);

    public abstract void writeTree(TreeValue rootNode);

    public abstract void writeRawString(String text);

    public abstract void writeRawChars(char[] text, int offset);

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
