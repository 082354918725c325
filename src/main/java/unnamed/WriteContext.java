/*
 * Tracks one level of a JSON write: its type, parent, current field name, whether a name is
 * pending, and an optional duplicate checker. writeFieldName accepts a name only in a type 2
 * context with no name pending, and answers with a status code.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;

public final class WriteContext extends GeneratorBase {
    public WriteContext child;
    public String currentName;
    public boolean nameWritten;
    public final WriteContext parent;
    public final DialogWhatsNewBinding uniqueNames;

    public WriteContext(int type, WriteContext parent, DialogWhatsNewBinding dialogWhatsNewBinding) {
        this.type = type;
        this.parent = parent;
        this.uniqueNames = dialogWhatsNewBinding;
        // Starting at -1 makes writeFieldName return 0 rather than 1 until index becomes
        // non-negative.
        this.index = -1;
    }

    @Override
    public final String getCurrentName() {
        return this.currentName;
    }

    public final int writeFieldName(String str) {
        boolean hasIndex = false;
        // Anything else returns 4: a context of another type, or a second name before nameWritten
        // is cleared, which keeps the first name.
        if (this.type == 2 && !this.nameWritten) {
            this.nameWritten = true;
            this.currentName = str;
            DialogWhatsNewBinding dialogWhatsNewBinding = this.uniqueNames;
            // The name is stored before the duplicate check, so a duplicate is already the current
            // name when the exception is thrown.
            if (dialogWhatsNewBinding != null && dialogWhatsNewBinding.isDuplicate(str)) {
                throw sneakyThrow(new JsonGenerationException(CommonUtils2.concatThree("Duplicate field '", str, "'"), null, null));
            }
            if (this.index >= 0) {
                hasIndex = true;
            }
            if (!hasIndex) {
                return 0;
            }
            return 1;
        }
        return 4;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
