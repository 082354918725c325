/*
 * Wraps any non-null object as a cache key whose equality, hash code and text all come from that
 * object, and feeds the object's toString text into a message digest supplied by the caller.
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.util.NonNullChecks;

import app.cache.CacheKey;

/**
 * A {@link app.cache.CacheKey} implementation wraps an object an delegates to its {@code equals}, {@code
 * hashcode} and {@code toString} methods.
 */
public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        NonNullChecks.checkNotNull(object);
        this.object = object;
    }

    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
        // The digest gets the toString bytes in the CHARSET constant from CacheKey, so two keys
        // whose objects print the same text add the same bytes.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
