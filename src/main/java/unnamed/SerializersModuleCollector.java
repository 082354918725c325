/*
 * Receives serializer registrations: polymorphic subclasses with serializers, contextual
 * serializers, and class-plus-function registrations k, n and r.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface SerializersModuleCollector {
    void polymorphic(KClass baseClass, KClass actualClass, KSerializer actualSerializer);

    void contextual(KClass kClass, KSerializer serializer);

    void k(KClass kClass, Function1 function1);

    void n(KClass kClass, Function1 function1);

    void r(KClass kClass, Function1 function1);
}
