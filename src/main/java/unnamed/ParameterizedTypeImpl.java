/*
 * An implementation of java.lang.reflect.ParameterizedType with final fields for an owner type, a
 * raw type and type arguments. The constructor checks the owner against the raw class and checks
 * each argument. It copies the argument array, and getActualTypeArguments hands out a copy, so
 * callers cannot change the stored one. equals defers to Markers.equal for any ParameterizedType,
 * and hashCode XORs the raw type, arguments and owner.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        // A nested raw class needs an owner type, a top-level one must have none
        if (!(rawType instanceof Class) || (ownerType == null) == (((Class) rawType).getEnclosingClass() == null)) {
            for (Type typeArgument : typeArguments) {
                // A null argument fails with this message, and a primitive is rejected by
                // checkNotPrimitive.
                Objects.requireNonNull(typeArgument, "typeArgument == null");
                Markers.checkNotPrimitive(typeArgument);
            }
            this.ownerType = ownerType;
            this.rawType = rawType;
            this.typeArguments = (Type[]) typeArguments.clone();
            return;
        }
        ErrorHelper.throwIllegalArgument();
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ParameterizedType) && Markers.equal(this, (ParameterizedType) obj);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        Type[] arguments = this.typeArguments;
        // A null owner adds 0, so a top-level type hashes as the raw type XOR the arguments.
        int hashCode = this.rawType.hashCode() ^ Arrays.hashCode(arguments);
        Type owner = this.ownerType;
        return hashCode ^ (owner != null ? owner.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Type[] arguments = this.typeArguments;
        // With no arguments only the raw type is printed; otherwise the result reads like Raw<A,
        // B>, joined with ", ".
        if (arguments.length == 0) {
            return Markers.typeToString(this.rawType);
        }
        // Sizes the builder at about 30 characters per type.
        StringBuilder sb = new StringBuilder((arguments.length + 1) * 30);
        sb.append(Markers.typeToString(this.rawType));
        sb.append("<");
        sb.append(Markers.typeToString(arguments[0]));
        for (int i = 1; i < arguments.length; i++) {
            sb.append(", ");
            sb.append(Markers.typeToString(arguments[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
