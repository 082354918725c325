/*
 * Builds a read-only lookup from a Kotlin class to the kotlinx.serialization serializer for that
 * built-in type, once, when the object is initialized. It covers primitives, their array forms,
 * unsigned types, String, Unit, Void, Duration and Uuid. Callers look up a serializer by KClass.
 * Because the value type is KSerializer<out Any?>, results must be cast to the wanted type.
 * Entries whose classes may be absent at runtime are added inside guards, so a missing class
 * leaves that key out instead of failing the object's initialization.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.BooleanArraySerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.CharArraySerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.builtins.FloatArraySerializer
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.builtins.LongArraySerializer
import kotlinx.serialization.builtins.NothingSerializer
import kotlinx.serialization.builtins.ShortArraySerializer
import kotlinx.serialization.builtins.UByteArraySerializer
import kotlinx.serialization.builtins.UIntArraySerializer
import kotlinx.serialization.builtins.ULongArraySerializer
import kotlinx.serialization.builtins.UShortArraySerializer
import kotlinx.serialization.builtins.serializer

public object PrimitiveSerializers {
    /**
     * The opt-ins cover the experimental unsigned array serializers, Uuid and NothingSerializer.
     */
    @OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class, ExperimentalUuidApi::class)
    public val serializers: Map<KClass<*>, KSerializer<out Any?>> = buildMap<KClass<*>, KSerializer<out Any?>> {
        // A lookup must use the exact registered class, because the map does no subtype matching.
        put(String::class, String.serializer())
        put(Char::class, Char.serializer())
        put(CharArray::class, CharArraySerializer())
        put(Double::class, Double.serializer())
        put(DoubleArray::class, DoubleArraySerializer())
        put(Float::class, Float.serializer())
        put(FloatArray::class, FloatArraySerializer())
        put(Long::class, Long.serializer())
        put(LongArray::class, LongArraySerializer())
        put(ULong::class, ULong.serializer())
        put(Int::class, Int.serializer())
        put(IntArray::class, IntArraySerializer())
        put(UInt::class, UInt.serializer())
        put(Short::class, Short.serializer())
        put(ShortArray::class, ShortArraySerializer())
        put(UShort::class, UShort.serializer())
        put(Byte::class, Byte.serializer())
        put(ByteArray::class, ByteArraySerializer())
        put(UByte::class, UByte.serializer())
        put(Boolean::class, Boolean.serializer())
        put(BooleanArray::class, BooleanArraySerializer())
        put(Unit::class, Unit.serializer())
        // Java's Void class maps to the serializer for Nothing, a type with no values.
        put(Void::class, NothingSerializer())
        // These types are registered only when the runtime provides their classes
        try {
            // Only the two linkage errors are caught; any other failure still aborts building the
            // map and so the object's initialization.
            put(Duration::class, Duration.serializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        // Each type has its own try, so one missing class does not stop the entries after it.
        try {
            put(ULongArray::class, ULongArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UIntArray::class, UIntArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UShortArray::class, UShortArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(UByteArray::class, UByteArraySerializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
        try {
            put(Uuid::class, Uuid.serializer())
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassNotFoundException) {
        }
    }
}
