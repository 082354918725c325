package unnamed

import java.util.Objects
import java.util.ServiceConfigurationError
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.text.Charsets

public object SerialDescriptors {
    public const val NONE: Int = 0

    @JvmField
    public val CLOSED_EMPTY: BracketedText = BracketedText("CLOSED_EMPTY")
    @JvmField
    public val REMOVED_TASK: BracketedText = BracketedText("REMOVED_TASK")
    @JvmField
    public val UNSET: Int = NONE
    @JvmField
    public val EMPTY_ARRAY: Array<ArrayEntry> = arrayOf()

    // Active deferred without a parent job.
    public fun createQueue(): AwaitableDeferred {
        val deferred = AwaitableDeferred(true)
        deferred.initParentJob(null)
        return deferred
    }

    public fun createWrapper(thread: Wrappable): Wrapper = Wrapper(thread)

    /**
     * Builds a class serial descriptor by given [serialName].
     * Its elements are added by [builderAction].
     */
    public inline fun buildClassDescriptor(
        serialName: String,
        vararg typeParameters: np0,
        builderAction: MapEntryEncoder.() -> Unit
    ): pp0 {
        // Blank names fail fast with IllegalArgumentException before any builder is created.
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        val sdBuilder = MapEntryEncoder(serialName)
        sdBuilder.builderAction()
        // Element count is read after builderAction runs, so it counts every element the action
        // added.
        return pp0(
            serialName,
            wt0.g,
            sdBuilder.elementNames.size,
            typeParameters.toList(),
            sdBuilder
        )
    }

    /**
     * Builds an empty class serial descriptor with the given [serialName].
     */
    public inline fun buildEmptyClassDescriptor(
        serialName: String,
        vararg typeParameters: np0
    ): pp0 = buildClassDescriptor(serialName, *typeParameters) {}

    /**
     * Builds a serial descriptor with given [serialName], [kind] and applies [builderAction] to it,
     * allowing to customize its elements via [MapEntryEncoder].
     *
     * [kind] must not be the class kind; class descriptors are built with [buildClassDescriptor].
     */
    public inline fun buildSerialDescriptor(
        serialName: String,
        kind: ConcurrencyUtils,
        vararg typeParameters: np0,
        builderAction: MapEntryEncoder.() -> Unit
    ): pp0 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        // Class kind is rejected here because buildClassDescriptor is the path that fixes kind to
        // wt0.g.
        require(kind != wt0.g) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val sdBuilder = MapEntryEncoder(serialName)
        sdBuilder.builderAction()
        return pp0(
            serialName,
            kind,
            sdBuilder.elementNames.size,
            typeParameters.toList(),
            sdBuilder
        )
    }

    /**
     * Fails with ServiceConfigurationError wrapping the cause when clazz is not a subtype, lacks a
     * public no-arg constructor, or its constructor throws.
     */
    public fun newInstanceOf(clazz: Class<*>?, superClass: Class<*>?): Any? {
        try {
            // Make sure clazz is a sub-types of super class.
            val sub = clazz!!.asSubclass(superClass)
            // Now instantiate a provider.
            val c = sub.getConstructor()
            return c.newInstance()
        } catch (x: Exception) {
            // All failure conditions get aggregated into a ServiceConfigurationError.
            throw ServiceConfigurationError(
                "Provider " + clazz!!.name + " could not be instantiated.", x
            )
        }
    }

    /**
     * The result holds both the UTF-8 bytes of v and v itself.
     */
    public fun createStringValue(v: String): EncodedString {
        val sv = EncodedString(
            Objects.requireNonNull(
                v.toByteArray(Charsets.UTF_8)
            )
        )
        sv.utf8 = v
        return sv
    }

    // Hands the exception to a dispatched task and suspends until that task resumes this coroutine.
    public suspend inline fun dispatchAndSuspend(x: Exception): Unit = suspendCoroutineUninterceptedOrReturn { cont ->
        Defaults2.primary.dispatch(cont.context, RunnableTask(4, cont, x, false))
        // Returning this marker keeps the coroutine suspended; it continues only once the
        // dispatched task resumes cont.
        COROUTINE_SUSPENDED
    }

    /**
     * Only these fatal kinds are rethrown; any other throwable returns normally for the caller to
     * handle.
     */
    public fun rethrowFatal(ex: Throwable) {
        when (ex) {
            is VirtualMachineError -> { throw ex }
            is ThreadDeath -> { throw ex }
            is LinkageError -> { throw ex }
        }
    }
}
