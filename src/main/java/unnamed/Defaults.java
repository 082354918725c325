/*
 * Value holder created with a TypedDelegate of 10 as its value. Two instances are equal only when
 * both are Defaults and the base comparison agrees, and the hash comes from value.
 */
package unnamed;

public final class Defaults extends BaseValueHolder {
    public static Defaults create() {
        final Defaults defaults = new Defaults();
        defaults.value = new TypedDelegate(10);
        return defaults;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof Defaults && super.equals(o);
    }
    
    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
