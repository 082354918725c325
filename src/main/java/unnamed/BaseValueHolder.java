/*
 * Base for holders of one HeldValue, which starts as FalsePredicate.DEFAULT_HOLDER. Equality and
 * hash code depend only on that value, so holders of different subclasses compare equal when their
 * values do. clone makes a shallow copy that shares the value.
 */
package unnamed;

public abstract class BaseValueHolder implements Cloneable {
    public HeldValue value = FalsePredicate.DEFAULT_HOLDER;

    @Override
    public final BaseValueHolder clone() {
        try {
            return (BaseValueHolder) super.clone();
        } catch (CloneNotSupportedException exception) {
            ErrorThrower.rethrow(exception);
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BaseValueHolder) {
            BaseValueHolder that = (BaseValueHolder) obj;
            return this.value.equals(that.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
