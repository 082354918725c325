/*
 * Mutable slot for a softly held value; volatile makes replacements visible across threads.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftReferenceHolder {
    public volatile SoftReference<Object> cache;
}
