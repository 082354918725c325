/*
 * Writes a parameter value, or each element of an Iterable or array, to a ParameterWriter. The
 * collection modes wrap another handler and pass it every element in order, while the named mode
 * writes each non-null value's toString under its name. Nesting the two gives repeated entries: an
 * array {"a","b"} passed through mode 1 around a handler named "tag" adds tag=a and then tag=b.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Objects;

public final class MultiValueParameterHandler extends ValueHandler {
    public final Object key;
    // 0: hands each element of an Iterable to the wrapped handler,
    // 1: hands each element of an array to the wrapped handler,
    // otherwise: writes the value's string form under the name in key
    public final int mode;

    /**
     * Named mode, so a null name fails here rather than when a value is written.
     */
    public MultiValueParameterHandler(String str) {
        this.mode = 2;
        Objects.requireNonNull(str, "name == null");
        this.key = str;
    }

    @Override
    public final void apply(ParameterWriter contentWriter, Object value) {
        int mode = this.mode;
        Object target = this.key;
        switch (mode) {
            case 0:
                Iterable iterable = (Iterable) value;
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        ((ValueHandler) target).apply(contentWriter, it.next());
                    }
                    return;
                }
                return;
            case 1:
                if (value == null) {
                    return;
                }
                // Array.getLength and Array.get also accept primitive arrays, boxing each element
                // before it is handed on.
                int length = Array.getLength(value);
                for (int index = 0; index < length; index++) {
                    ((ValueHandler) target).apply(contentWriter, Array.get(value, index));
                }
                return;
            default:
                // A null value writes nothing, as in the other two modes.
                if (value == null) {
                    return;
                }
                String text = value.toString();
                if (text != null) {
                    contentWriter.add((String) target, text);
                    return;
                }
                return;
        }
    }

    public MultiValueParameterHandler(ValueHandler parameterHandler, int i) {
        this.mode = i;
        this.key = parameterHandler;
    }
}
