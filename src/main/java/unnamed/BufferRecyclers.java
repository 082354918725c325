/*
 * Shared static state for buffer recycling: an optional tracker switched on by a system property,
 * and a per-thread slot.
 */
package unnamed;

public abstract class BufferRecyclers {

    /**
     * Non-null only when the property is exactly "true"; unset or any other value leaves it null.
     */
    public static final BufferTracker TRACKER = "true".equals(System.getProperty("com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers")) ? BufferTrackers.INSTANCE : null;
    public static final ThreadLocal bufferRecycler = new ThreadLocal();
}
