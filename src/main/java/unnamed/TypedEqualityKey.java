/*
 * Equal only to TypedEqualityKey instances the base equality also accepts.
 */
package unnamed;

public final class TypedEqualityKey extends EqualityKeyBase {

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypedEqualityKey) && super.equals(obj);
    }
}
