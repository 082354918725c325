/*
 * On first load, the companion initializer builds a synthetic _COROUTINE stack frame from the
 * current location and looks up two class names, each with a literal fallback.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class StackTraceRecovery {
    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0

        // The computed values are not kept
        init {
            val exception = Exception()
            val simpleName = CoroutineHelpers::class.java.simpleName
            val element = exception.stackTrace[0]
            StackTraceElement("_COROUTINE.$simpleName", "_", element.fileName, element.lineNumber)
            // runCatching keeps an exception from the lookup from failing class initialisation,
            // and the literal name is used in its place.
            runCatching { BaseContinuationImpl::class.java.canonicalName }
                .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
            runCatching { StackTraceRecovery::class.java.canonicalName }
                .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
        }
    }
}
