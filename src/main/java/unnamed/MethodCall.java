/*
 * Records a reflected Method with its arguments as a read-only list, and prints them as
 * declaringClass.method() followed by the argument list.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MethodCall {
    public final List arguments;
    public final Method method;

    public MethodCall(Method method, ArrayList arrayList) {
        this.method = method;
        // This is a read-only view, so later changes to the caller's list still show through.
        this.arguments = Collections.unmodifiableList(arrayList);
    }

    @Override
    public final String toString() {
        Method method = this.method;
        return String.format("%s.%s() %s", method.getDeclaringClass().getName(), method.getName(), this.arguments);
    }
}
