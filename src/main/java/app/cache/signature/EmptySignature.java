package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.cache.CacheKey;

/** A cache signature that adds no additional information to the cache key. */
public final class EmptySignature implements CacheKey {

    /**
     * Shared instance. Its digest step writes nothing, so it adds no bytes to any digest it takes
     * part in.
     */
    public static final EmptySignature instance = new EmptySignature();

    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
