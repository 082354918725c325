/*
 * Collects the exceptions of a finishing job. The first one becomes the root cause, and later
 * distinct ones go into a holder that grows from null to one Throwable to a list. sealExceptions
 * returns them all with the root cause first and then marks the holder as sealed. All three fields
 * are read and written through Unsafe at offsets computed once per class.
 */
package unnamed

import sun.misc.Unsafe

class FinishingState(
    override val list: NodeList,
    rootCause: Throwable?
) : JobState {
    // Accessed only through Unsafe with the offsets below
    @Volatile
    private var `_exceptionsHolder$volatile`: Any? = null // null | Throwable | ArrayList<Throwable> | SEALED
    @Volatile
    private var `_isCompleting$volatile`: Int = 0
    @Volatile
    private var `_rootCause$volatile`: Any? = rootCause

    /**
     * Active only until the first exception is added, since that call sets the root cause.
     */
    override val isActive: Boolean get() = rootCause == null

    val rootCause: Throwable?
        get() = UnsafeHolder.unsafe.getObjectVolatile(this, ROOT_CAUSE_OFFSET) as Throwable?
    val isCancelling: Boolean get() = rootCause != null

    val isCompleting: Boolean get() = UnsafeHolder.unsafe.getIntVolatile(this, IS_COMPLETING_OFFSET) != 0

    /**
     * Trace: adding a, b and c in turn gives rootCause a and holder [b, c]. Adding a again is
     * skipped by identity, but an equal yet distinct object is kept.
     */
    fun addException(exception: Throwable) {
        val rootCause = this.rootCause
        if (rootCause == null) {
            UnsafeHolder.unsafe.putObjectVolatile(this, ROOT_CAUSE_OFFSET, exception)
            return
        }
        if (exception === rootCause) return // nothing to do
        val unsafe: Unsafe = UnsafeHolder.unsafe
        val exceptionsHolder = unsafe.getObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET)
        when (exceptionsHolder) {
            null -> unsafe.putObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET, exception)
            is Throwable -> {
                if (exception === exceptionsHolder) return // nothing to do
                val list = ArrayList<Throwable>(4)
                list.add(exceptionsHolder)
                list.add(exception)
                unsafe.putObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET, list)
            }
            is ArrayList<*> -> (exceptionsHolder as ArrayList<Throwable>).add(exception)
            else -> error("State is $exceptionsHolder")
        }
    }

    fun sealExceptions(eventTrigger: Throwable?): ArrayList<Throwable> {
        val unsafe: Unsafe = UnsafeHolder.unsafe
        // When the holder is already a list, that same list is mutated and returned, not a copy.
        val list = when (val exceptionsHolder = unsafe.getObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET)) {
            null -> ArrayList<Throwable>(4)
            is Throwable -> ArrayList<Throwable>(4).also { it.add(exceptionsHolder) }
            is ArrayList<*> -> exceptionsHolder as ArrayList<Throwable>
            else -> error("State is $exceptionsHolder")
        }

        val rootCause = this.rootCause
        // Continuing the trace, sealExceptions(d) returns [a, b, c, d]. This step compares with
        // equals, unlike the identity checks in addException.
        if (rootCause != null) list.add(0, rootCause) // root cause is first

        // The eventTrigger exception is added last unless it equals the root cause
        if (eventTrigger != null && eventTrigger != rootCause) list.add(eventTrigger)

        // Later reads of the holder see SEALED instead of the collected exceptions.
        unsafe.putObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET, SEALED) // seal exceptions
        return list
    }

    override fun toString(): String =
        "Finishing[cancelling=$isCancelling, completing=$isCompleting, rootCause=$rootCause, exceptions=" +
                UnsafeHolder.unsafe.getObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET) + ", list=$list]"

    companion object {
        /**
         * getDeclaredField uses the literal field names, so renaming a field makes class
         * initialization fail with NoSuchFieldException.
         */
        @JvmField
        val IS_COMPLETING_OFFSET: Long = UnsafeHolder.unsafe.objectFieldOffset(
            FinishingState::class.java.getDeclaredField("_isCompleting\$volatile")
        )

        @JvmField
        val ROOT_CAUSE_OFFSET: Long = UnsafeHolder.unsafe.objectFieldOffset(
            FinishingState::class.java.getDeclaredField("_rootCause\$volatile")
        )

        @JvmField
        val EXCEPTIONS_HOLDER_OFFSET: Long = UnsafeHolder.unsafe.objectFieldOffset(
            FinishingState::class.java.getDeclaredField("_exceptionsHolder\$volatile")
        )
    }
}
