/*
 * Supplies converters for java.util.Optional types. For Optional<T> it asks retrofit for T's
 * converter, taking T as type argument 0, and wraps it in a TypedDelegate of kind 25. Any other
 * raw type yields null, meaning no converter.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

public final class OptionalConverterFactory extends ej {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();

    @Override
    public final fj b(Type type, Annotation[] annotationArr, ChartsBinding retrofit) {
        if (Markers.getRawType(type) != Optional.class) {
            return null;
        }
        Type innerType = Markers.getParameterUpperBound(0, (ParameterizedType) type);
        return new TypedDelegate(retrofit.getConverter(innerType, annotationArr), 25);
    }
}
