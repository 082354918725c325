/*
 * Helpers for building serializers: wrapping a base class into a polymorphic serializer, and
 * turning a serializer into its nullable form.
 */
package unnamed

import kotlin.jvm.internal.StringCompanionObject
import kotlin.reflect.KClass

public fun <T : Any> createPolymorphicSerializer(
    baseClass: KClass<T>,
    elementSerializer: KSerializer<T>
): KSerializer<T> {
    return PolymorphicSerializer(baseClass, elementSerializer)
}

@Suppress("UNCHECKED_CAST")
public fun <T : Any> makeNullable(u: KSerializer<T>): KSerializer<T?> {
    // A serializer whose descriptor is already nullable is returned as it is, so nullable wrappers
    // are never nested.
    return if (u.descriptor.isNullable) u as KSerializer<T?> else NullableSerializer(u)
}

public fun checkStringCompanion(o: StringCompanionObject) {
    val s: KSerializer<String> = StringSerializer
}
