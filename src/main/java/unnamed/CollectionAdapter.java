/*
 * Adapts three collection types to a generic collection serializer, and kind picks ArrayList,
 * HashSet or LinkedHashSet in every per-instance operation. The constructor builds the element
 * descriptor from the element serializer. newCollection creates the empty container, addAt and
 * ensureCapacity fill it, and size, count and iterator read an existing collection back. The same
 * kind must be used across all these calls, because each method casts the object to the type it
 * expects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class CollectionAdapter extends AbstractCollectionAdapter {

    // 0 = ArrayList, 1 = HashSet, anything else = LinkedHashSet
    public final int kind;
    public final ElementDescriptorWrapper descriptor;

    /**
     * The element serializer must supply a non-null descriptor; type 1 wraps it with 2, type 2
     * with 3, and any other value with 1.
     */
    public CollectionAdapter(KSerializer elementSerializer, int type) {
        super(elementSerializer);
        this.kind = type;
        if (type == 1) {
            this.descriptor = new DescriptorImpl(Objects.requireNonNull(elementSerializer.getDescriptor()), 2);
        } else if (type == 2) {
            this.descriptor = new DescriptorImpl(Objects.requireNonNull(elementSerializer.getDescriptor()), 3);
        } else {
            this.descriptor = new DescriptorImpl(Objects.requireNonNull(elementSerializer.getDescriptor()), 1);
        }
    }

    @Override
    public final Object newCollection() {
        int i = this.kind;
        if (i == 0) {
            return new ArrayList<>();
        }
        if (i != 1) {
            return new LinkedHashSet();
        }
        return new HashSet();
    }

    @Override
    public final int size(Object obj) {
        Objects.requireNonNull(obj);
        int i = this.kind;
        if (i == 0) {
            return ((ArrayList) obj).size();
        }
        if (i != 1) {
            return ((LinkedHashSet) obj).size();
        }
        return ((HashSet) obj).size();
    }

    @Override
    public final void ensureCapacity(int size, Object obj) {
        Objects.requireNonNull(obj);
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                ((LinkedHashSet) obj).getClass();
                return;
            } else {
                ((HashSet) obj).getClass();
                return;
            }
        }
        ((ArrayList) obj).ensureCapacity(size);
    }

    @Override
    public final Iterator iterator(Object obj) {
        Collection collection = (Collection) obj;
        Objects.requireNonNull(collection);
        return collection.iterator();
    }

    @Override
    public final int count(Object obj) {
        Collection collection = (Collection) obj;
        Objects.requireNonNull(collection);
        return collection.size();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        int i = this.kind;
        ElementDescriptorWrapper descriptorWrapper = this.descriptor;
        if (i == 0) {
            return (DescriptorImpl) descriptorWrapper;
        }
        if (i != 1) {
            return (DescriptorImpl) descriptorWrapper;
        }
        return (DescriptorImpl) descriptorWrapper;
    }

    @Override
    public final Object fail(Object obj) {
        int i = this.kind;
        if (i == 0) {
            throw null;
        }
        if (i != 1) {
            throw null;
        }
        throw null;
    }

    @Override
    public final Object unwrap(Object obj) {
        Objects.requireNonNull(obj);
        int i = this.kind;
        if (i == 0) {
            return (ArrayList) obj;
        }
        if (i != 1) {
            return (LinkedHashSet) obj;
        }
        return (HashSet) obj;
    }

    @Override
    public final void addAt(int i, Object obj, Object obj2) {
        Objects.requireNonNull(obj);
        int i2 = this.kind;
        if (i2 == 0) {
            ((ArrayList) obj).add(i, obj2);
        } else if (i2 != 1) {
            ((LinkedHashSet) obj).add(obj2);
        } else {
            ((HashSet) obj).add(obj2);
        }
    }
}
