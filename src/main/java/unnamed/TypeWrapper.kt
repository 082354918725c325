/*
 * Wraps a KType and forwards annotations, arguments, classifier and nullability to it unchanged.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

class TypeWrapper(@JvmField val inner: KType) : KType {
    override val annotations: List<Annotation>
        get() {
            return inner.annotations
        }

    override val arguments: List<KTypeProjection>
        get() {
            return inner.arguments
        }

    override val classifier: KClassifier?
        get() {
            return inner.classifier
        }

    override val isMarkedNullable: Boolean
        get() {
            return inner.isMarkedNullable
        }

    /**
     * Equal only to another TypeWrapper whose inner type equals this one and whose classifier is a
     * KClass with the same Java class; types whose classifier is not a KClass, such as type
     * parameters, are never equal, not even to themselves.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        val t: TypeWrapper? = if (other is TypeWrapper) other else null
        val type: KType? = if (t == null) null else t.inner
        val type2: KType = inner
        if (type2 != type) {
            return false
        }
        val kClass: KClassifier? = type2.classifier
        if (kClass is KClass<*>) {
            val t2: KType? = if (other is KType) other else null
            val kClassifier: KClassifier? = if (t2 == null) null else t2.classifier
            if (kClassifier != null && kClassifier is KClass<*>) {
                return kClass.java == kClassifier.java
            }
        }
        return false
    }

    /**
     * Equal wrappers have equal inner types, so delegating keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return inner.hashCode()
    }

    override fun toString(): String {
        return KTYPE_WRAPPER_TAG + inner
    }

    companion object {
        private const val KTYPE_WRAPPER_TAG: String = "KTypeWrapper: "
    }
}
