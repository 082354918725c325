/*
 * Tracks nested adapter lookups against an AdapterRegistry. It keeps a stack of PendingAdapter
 * entries for the lookups in progress and a list of adapters waiting to be published. When the
 * outermost lookup is popped, the registry's lookupState entry is removed, and on success the
 * pending adapters are put into the shared adapterCache. decorateException adds the lookup path to
 * the first exception only.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ErrorContextStack {
    public final AdapterRegistry registry;
    public final ArrayList pending;
    public final ArrayDeque stack;
    public boolean decorated;

    public ErrorContextStack(AdapterRegistry builder) {
        this.registry = builder;
        this.pending = new ArrayList();
        this.stack = new ArrayDeque();
    }

    public final IllegalArgumentException decorateException(IllegalArgumentException iae) {
        // Only the first exception is decorated; every later call returns its argument unchanged,
        // so the path is never appended twice.
        if (this.decorated) {
            return iae;
        }
        this.decorated = true;
        ArrayDeque bindingStack = this.stack;
        // A lone unnamed entry adds no useful context, so the original exception is returned as
        // is.
        if (bindingStack.size() == 1 && ((PendingAdapter) bindingStack.getFirst()).name == null) {
            return iae;
        }
        StringBuilder sb = new StringBuilder(iae.getMessage());
        // pop removes from the end, so iterating descending lists the innermost lookup first. For
        // example, the result is the message followed by "\nfor List<String> items\nfor Foo".
        Iterator iterator = bindingStack.descendingIterator();
        while (iterator.hasNext()) {
            PendingAdapter binding = (PendingAdapter) iterator.next();
            sb.append("\nfor ");
            Type type = binding.type;
            String str = binding.name;
            sb.append(type);
            if (str != null) {
                sb.append(' ');
                sb.append(str);
            }
        }
        return new IllegalArgumentException(sb.toString(), iae);
    }

    public final void pop(boolean success) {
        // Nothing is published until the stack empties, which means the outermost lookup has
        // finished.
        this.stack.removeLast();
        if (!this.stack.isEmpty()) {
            return;
        }
        this.registry.lookupState.remove();
        if (!success) {
            return;
        }
        synchronized (this.registry.adapterCache) {
            ArrayList list = this.pending;
            for (int i = 0; i < list.size(); i++) {
                PendingAdapter pending = (PendingAdapter) list.get(i);
                // Put and then restore: if the cache already held an adapter for the key, that one
                // stays and the pending entry is pointed at it, so everyone shares one instance.
                JsonAdapter<?> prevAdapter = (JsonAdapter<?>) this.registry.adapterCache.put(pending.key, pending.adapter);
                if (prevAdapter != null) {
                    pending.adapter = prevAdapter;
                    this.registry.adapterCache.put(pending.key, prevAdapter);
                }
            }
        }
    }
}
