/*
 * Polymorphic serializer keyed on a Kotlin base class, with no annotations and a descriptor built
 * lazily on the first getDescriptor call.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;

public final class KClassPolymorphicSerializer extends PolymorphicSerializerBase {
    public final KClass baseClass;
    /**
     * Always empty, since nothing here replaces it.
     */
    public final List annotations = CollectionsKt.emptyList();
    public final Lazy descriptorLazy;

    public KClassPolymorphicSerializer(KClass baseClass) {
        super();
        this.baseClass = baseClass;
        // PUBLICATION mode lets threads race to build the descriptor, but every caller gets the
        // first value stored.
        descriptorLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ZeroArgLambda(this, 14));
    }

    @Override
    public final KClass getBaseClass() {
        return this.baseClass;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }

    @Override
    public final String toString() {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: " + baseClass + ")";
    }
}
