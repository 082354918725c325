/*
 * Maps a cache key to the hex string of its message digest. Results are kept in a SizedCache, and
 * digest holders are borrowed from an object pool.
 */
package unnamed;

public final class SafeKeyGenerator {

	public final SizedCache cache = new SizedCache(1000L);

	public final ObjectPool digestPool = ObjectPools.create(10, new PoolItemFactory(29));

	public final String computeSafeKey(CacheKey key) {
		String safeKey;
		// Only cache reads and writes hold the cache lock; the hashing runs outside it, so two
		// threads may compute the same key and both store it.
		synchronized (this.cache) {
			safeKey = (String) this.cache.get(key);
		}
		if (safeKey == null) {
			DigestHolder messageDigest = (DigestHolder) this.digestPool.acquire();
			try {
				key.updateDigest(messageDigest.digest);
				byte[] digest = messageDigest.digest.digest();
				// Hex-encode the digest into the shared buffer.
				char[] chars = HexEncoding.buffer;
				// The hex buffer is shared across calls, so it stays locked while it is filled and
				// copied into a new String.
				synchronized (chars) {
					for (int j = 0; j < digest.length; j++) {
						int v = digest[j] & 0xFF;
						chars[j * 2] = HexEncoding.digits[v >>> 4];
						chars[(j * 2) + 1] = HexEncoding.digits[v & 15];
					}
					safeKey = new String(chars);
				}
			} finally {
				// The holder goes back to the pool even when hashing throws.
				digestPool.release(messageDigest);
			}
		}
		synchronized (this.cache) {
			this.cache.put(key, safeKey);
			return safeKey;

		}
	}
}
