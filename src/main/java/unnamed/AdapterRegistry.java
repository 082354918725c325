/*
 * Finds a JsonAdapter for a type and annotation set by asking an ordered list of factories and
 * returning the first non-null result. Caller-supplied factories come first and the built-in ones
 * last. Before the factories run, each request is recorded in a per-thread ErrorContextStack. A
 * factory that asks for the same key again while it is still creating an adapter therefore gets
 * the recorded PendingAdapter back instead of recursing. The adapter cache is read while holding a
 * lock on the map itself.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class AdapterRegistry {
    /**
     * Fixed tail of every registry's factory list, filled once in the static block below and
     * shared by all instances.
     */
    public static final ArrayList<AdapterFactory> BUILT_IN_ADAPTERS =
            new ArrayList<>(5);

    static {
        BUILT_IN_ADAPTERS.add(TypeAdapter.FACTORY);
        BUILT_IN_ADAPTERS.add(StringAdapter.FACTORY);
        BUILT_IN_ADAPTERS.add(NumberAdapter.FACTORY);
        BUILT_IN_ADAPTERS.add(NumberAdapter.ALTERNATE_FACTORY);
        BUILT_IN_ADAPTERS.add(AbstractAppModule.DEFAULT_CONFIG);
        BUILT_IN_ADAPTERS.add(CollectionAdapter2.FACTORY);
    }

    /**
     * Unmodifiable. Builder factories come before the built-ins, so for the same type a builder
     * factory wins, because create is tried in list order.
     */
    public final List<AdapterFactory> factories;
    /**
     * Created lazily for each thread, so the in-progress lookups of one thread never mix with
     * those of another.
     */
    public final ThreadLocal<ErrorContextStack> lookupState =
            new ThreadLocal<>();
    public final LinkedHashMap<Object, JsonAdapter> adapterCache =
            new LinkedHashMap<>();

    public AdapterRegistry(Builder builder) {
        ArrayList<AdapterFactory> adapterFactories = builder.factories;
        int capacity = adapterFactories.size() + BUILT_IN_ADAPTERS.size();
        List<AdapterFactory> finalFactories = new ArrayList<>(capacity);

        finalFactories.addAll(adapterFactories);
        finalFactories.addAll(BUILT_IN_ADAPTERS);
        this.factories =
                Collections.unmodifiableList(finalFactories);
    }

    public JsonAdapter
    adapter(Type type, Set<? extends Annotation> annotations, String nameAdapter) {
        if (type == null) {
            ErrorHelper.throwNullPointer("type == null");
            return null;
        }
        if (annotations == null) {
            ErrorHelper.throwNullPointer("annotations == null");
            return null;
        }
        int indexAdapter = 0;
        // A wildcard with no lower bound and exactly one upper bound, such as ? extends Number, is
        // looked up as that bound (Number). A wildcard with any other number of upper bounds is
        // rejected.
        Type resolvedType = Types.canonicalize(type);
        if (resolvedType instanceof WildcardType) {
            WildcardType oldType = (WildcardType) resolvedType;
            if (oldType.getLowerBounds().length == 0) {
                Type[] upperBounds = oldType.getUpperBounds();

                switch (upperBounds.length) {
                    case 1:
                        resolvedType = upperBounds[indexAdapter];
                        break;
                    default:
                        ErrorHelper.throwIllegalArgument();
                        return null;
                }

            }
        }
        Object cacheKey;
        // A type with no annotations is keyed by the type alone. An annotated lookup is keyed by a
        // two-element list, so the same type with and without annotations gets separate entries.
        if (annotations.isEmpty()) {
            cacheKey = resolvedType;
        } else {
            cacheKey = Arrays.asList(resolvedType, annotations);
        }
        synchronized (adapterCache) {
            JsonAdapter cacheResult = adapterCache.get(cacheKey);
            if (cacheResult != null) {
                return cacheResult;
            }
        }
        ErrorContextStack state = lookupState.get();
        if (state == null) {
            state = new ErrorContextStack(this);
            lookupState.set(state);
        }
        ArrayDeque<PendingAdapter> stack = state.stack;
        ArrayList<PendingAdapter> operations = state.lookups;

        // A key already pending on this thread means a nested request from inside a factory. It
        // returns the finished adapter if one is set, and otherwise the PendingAdapter itself.
        int operationsSize = operations.size();
        for (int i = 0; i < operationsSize; i++) {
            PendingAdapter pending = operations.get(i);
            if (pending.cacheKey.equals(cacheKey)) {
                stack.add(pending);
                JsonAdapter result = pending.adapter;
                // The entry is pushed just before this pop so the stack stays balanced on this
                // short-cut path.
                state.pop(false);
                return result != null ? result : pending;
            }
        }
        PendingAdapter pendingAdapter =
                new PendingAdapter(resolvedType, nameAdapter, cacheKey);
        // Recorded before any factory runs, so nested calls for the same key find it in the loop
        // above.
        operations.add(pendingAdapter);
        stack.add(pendingAdapter);

        boolean success = false;
        try {
            int size = factories.size();
            for (int index = 0; index < size; index++) {
                JsonAdapter result = factories.get(index).create(
                        resolvedType, annotations, this);
                if (result != null) {
                    // Nested lookups have already popped their own entries in their finally
                    // blocks, so the last entry is this call's placeholder.
                    pendingAdapter = stack.getLast();
                    pendingAdapter.adapter = result;
                    success = true;
                    return result;
                }
            }
            // Reached only when every factory returned null.
            throw new IllegalArgumentException(
                    "No JsonAdapter for " + Types.describe(resolvedType, annotations));
        } catch (IllegalArgumentException e) {
            // Lets the per-thread state rework the failure before it propagates.
            throw state.decorateException(e);
        } finally {
            // Runs on every exit path, the return included; success is true only when a factory
            // produced an adapter.
            state.pop(success);
        }
    }

}
