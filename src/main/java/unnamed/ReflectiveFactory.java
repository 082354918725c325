/*
 * Creates objects reflectively, either through a no-argument constructor (kind 0) or by invoking a
 * static method with the stored class and Object.class as its arguments (kind 1). The constructor
 * used sets kind, and any exception from the call is rethrown unchecked.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectiveFactory extends wx {
    public final int kind;
    public final AccessibleObject member;
    public final Class type;

    public ReflectiveFactory(Constructor member, Class type) {
        this.kind = 0;
        this.member = member;
        this.type = type;
    }

    @Override
    public final Object l() {
        try {
            int i = this.kind;
            AccessibleObject member = this.member;
            switch (i) {
                case 0:
                    // newInstance with a null argument array passes no arguments, so the
                    // constructor must take none.
                    return ((Constructor) member).newInstance(null);
                default:
                    // The null receiver means the method must be static.
                    return ((Method) member).invoke(null, this.type, Object.class);
            }
        } catch (Throwable th) {
            // Reflection failures such as InvocationTargetException reach the caller as thrown,
            // without a RuntimeException wrapper.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final String toString() {
        int i = this.kind;
        Class type = this.type;
        switch (i) {
            case 0:
                // Both kinds report the target class name.
                return type.getName();
            default:
                return type.getName();
        }
    }

    public ReflectiveFactory(Class type, Method method) {
        this.kind = 1;
        this.member = method;
        this.type = type;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
