/*
 * Handles cancellation of a suspended operation owned by a ContinuationOwner. First the owner
 * turns the cancellation into an exception. If the owner is suspended, the handler races on the
 * dispatched continuation's state slot with compare-and-swap retries, and the slot's contents
 * decide whether the exception is handed over or the owner is resumed with it. When the owner is
 * not suspended, it is resumed with the exception and its children are cancelled.
 */
package unnamed

class ContinuationResumer(val owner: ContinuationOwner) : ContinuationHandler() {

    override fun isCancellable() = true

    override fun onCancelled(cause: Throwable?) {
        val continuation = continuation()
        val parent = owner
        val exception = parent.completeCancel(continuation)
        with(parent) {
            if (isSuspended) {
                val dispatched = delegate as DispatchedContinuation<Unit>
                val offset = DispatchedContinuation.STATE_OFFSET

                // Passes the cause to a claimed continuation, otherwise clears its state.
                release@ while (true) {
                    val value = UnsafeAccess.unsafe.getObjectVolatile(dispatched, offset)
                    val claimed = AppUtils.UNDEFINED_SYMBOL
                    // The slot holds the claimed marker, so the exception is stored in it and the
                    // method returns without resuming; if the CAS fails because the slot changed,
                    // the outer loop reads it again.
                    if (value == claimed) {
                        do {
                            if (UnsafeAccess.unsafe.compareAndSwapObject(
                                    dispatched, DispatchedContinuation.STATE_OFFSET, claimed, exception
                                )
                            ) {
                                return
                            }
                        } while (UnsafeAccess.unsafe.getObjectVolatile(dispatched, offset) === claimed)
                        continue
                    }
                    // A Throwable already in the slot means another cancellation delivered first,
                    // so nothing more is done.
                    if (value is Throwable) {
                        return
                    }
                    // Any other value is cleared to null, then the owner is resumed with the
                    // exception below.
                    do {
                        if (UnsafeAccess.unsafe.compareAndSwapObject(
                                dispatched, DispatchedContinuation.STATE_OFFSET, value, null
                            )
                        ) {
                            break@release
                        }
                    } while (UnsafeAccess.unsafe.getObjectVolatile(dispatched, offset) === value)
                }
            }

            resumeWithException(exception)

            if (!isSuspended) {
                cancelChildren()
            }
        }
    }
}
