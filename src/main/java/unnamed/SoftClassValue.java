/*
 * Gives each class one lazily created holder whose soft reference starts empty, so callers find a
 * non-null reference to test.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftClassValue extends ClassValue {
    @Override
    public final Object computeValue(final Class type) {
        final SoftReferenceHolder softReferenceHolder = new SoftReferenceHolder();
        softReferenceHolder.cache = new SoftReference<Object>(null);
        return softReferenceHolder;
    }
}
