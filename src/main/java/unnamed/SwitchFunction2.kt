@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.collection.SieveCache
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import net.torlatra.appsales.AppSalesApplication

/**
 * Behaviour is picked by opcode; callers must pass the argument types that branch casts to, or a
 * ClassCastException is thrown.
 */
class SwitchFunction2(@JvmField val opcode: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Any opcode not listed, including negative values, takes the final branch.
     */
    override fun invoke(`this`: Any?, other: Any?): Any? = when (opcode) {
        0 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        1 -> {
            `this` as Int
            other as Int
            AppSalesApplication.instanceCount
            Unit
        }
        2 -> {
            `this` as ItemState
            other as Int
            Unit
        }
        3 -> {
            `this` as ItemState
            other as Int
            Unit
        }
        4 -> CombinedContext.c(`this` as String, other as CoroutineContext.Element)
        5 -> CoroutineContext.DefaultImpls.a(`this` as CoroutineContext, other as CoroutineContext.Element)
        6 -> {
            val value = `this` as Boolean
            other as CoroutineContext.Element
            value
        }
        7 -> (`this` as CoroutineContext).plus(other as CoroutineContext.Element)
        8 -> (`this` as CoroutineContext).plus(other as CoroutineContext.Element)
        // Structural equality through equals.
        9 -> `this` == other
        10 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        11 -> {
            val result = `this` as ActiveSalesResult
            other as Boolean
            result
        }
        12 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            if (others.isNotEmpty()) {
                // Removes every active sale matched against the given list; an empty list leaves
                // the result untouched.
                result.activeSales.removeAll(ListMatchPredicate(others, 0))
            }
            result
        }
        13 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            if (others.isNotEmpty()) {
                result.activeSales.removeAll(ListMatchPredicate(others, 4))
            }
            result
        }
        14 -> {
            val result = `this` as ActiveSalesResult
            val others = other as List<*>
            if (others.isNotEmpty()) {
                result.activeSales.removeAll(ListMatchPredicate(others, 3))
            }
            result
        }
        15 -> {
            val count = `this` as Int
            other as CoroutineContext.Element
            // Counts context elements, e.g. folding three elements from 0 gives 3.
            count + 1
        }
        16 -> {
            `this` as ActiveSale
            other as Int
            Unit
        }
        17 -> {
            val result = `this` as SearchAppsResult
            other as Boolean
            result
        }
        18 -> {
            val kClass = `this` as KClass<*>
            val types = other as List<*>
            // Throws if some type argument has no serializer.
            val serializers = SerializerLookup.serializersFor(DefaultSerializersModule.instance, types, true)!!
            SerializerLookup.findParametrizedSerializer(kClass, serializers, TypeArgumentProvider(types, 0))
        }
        19 -> {
            val kClass = `this` as KClass<*>
            val types = other as List<*>
            val serializers = SerializerLookup.serializersFor(DefaultSerializersModule.instance, types, true)!!
            val serializer =
                SerializerLookup.findParametrizedSerializer(kClass, serializers, TypeArgumentProvider(types, 1))
            // Wraps a found serializer as nullable; yields null when none was found.
            if (serializer != null) NullableSerializers.nullable(serializer) else null
        }
        20 -> SieveCache.a(`this`, other)
        21 -> {
            val element = other as CoroutineContext.Element
            if (element is ThreadBoundElement) {
                // A non-Int accumulator counts as 1, so the first match gives 2; a zero
                // accumulator yields the element itself.
                val count = (`this` as? Int) ?: 1
                if (count == 0) element else count + 1
            } else {
                `this`
            }
        }
        22 -> {
            val found = `this` as ThreadBoundElement?
            val element = other as CoroutineContext.Element
            // Keeps the first thread-bound element found and ignores later ones.
            found ?: element as? ThreadBoundElement
        }
        else -> {
            val state = `this` as ThreadContextState
            val element = other as CoroutineContext.Element
            if (element is ThreadBoundElement) {
                // Stores the previous thread value and its element at the same index, then
                // advances it; both arrays must hold one slot per thread-bound element.
                val oldState = element.updateThreadContext(state.context)
                state.values[state.index] = oldState
                state.elements[state.index++] = element
            }
            state
        }
    }
}
