/*
 * Holds one static ConcurrentHashMap shared across threads, with raw key and value types.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
