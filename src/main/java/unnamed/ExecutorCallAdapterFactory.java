/*
 * Supplies a return adapter for methods whose raw return type is Request2. It extracts the
 * response type and chooses whether callbacks go through the stored executor.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Adapter factory for {@link Request2} return types; callbacks run on the given executor
 * unless the method is annotated with {@link SkipExecutor}.
 */
public final class ExecutorCallAdapterFactory extends AdapterFactory {
    public final Executor callbackExecutor;

    public ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final ReturnAdapter get(
            Type returnType,
            Annotation[] annotations) {
        Class<?> rawType = Markers.getRawType(returnType);
        // Returning null means this factory declines every other return type.
        if (rawType != Request2.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            Failures.argumentError(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
            return null;
        }
        // Takes the upper bound of the first type argument, so both Request2<Foo> and Request2<?
        // extends Foo> resolve to Foo.
        final Type responseType = Markers.getParameterUpperBound(0, (ParameterizedType) returnType);
        // A SkipExecutor annotation hands CallWrapper a null executor instead of callbackExecutor.
        final Executor executor = Markers.isAnnotationPresent(annotations, SkipExecutor.class)
                ? null
                : callbackExecutor;
        return new CallWrapper(10, responseType, executor);
    }
}
