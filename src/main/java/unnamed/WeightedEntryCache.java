/*
 * An LRU cache bounded by total entry weight, where each entry weighs its resource's size.
 */
package unnamed;

public final class WeightedEntryCache extends BoundedLruCache {
    public ResourceEngine cacheManager;

    @Override
    public final int getSize(Object obj) {
        CachedResource resource = (CachedResource) obj;
        // A null resource still counts 1 toward the limit.
        if (resource == null) {
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        CachedResource resource = (CachedResource) obj2;
        ResourceEngine engine = this.cacheManager;
        // Evicted resources go to the engine's recycler only once cacheManager is set; the key is
        // not used.
        if (engine != null && resource != null) {
            engine.recycler.recycle(resource, true);
        }
    }

    public WeightedEntryCache(long l) {
        super(l);
    }
}
