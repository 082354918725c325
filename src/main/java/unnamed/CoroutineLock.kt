/*
 * Single-slot lock on the waiter reference: tryAcquire claims a free slot by storing a marker,
 * release clears it, and await stores its continuation in the slot while the marker is held or
 * resumes at once otherwise.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class CoroutineLock : QueuedSynchronizer<QueueNode>() {
    /**
     * Null means free, the marker means held, and a continuation means held with a suspended
     * awaiter.
     */
    val waiter = AtomicReference<Any?>(null)

    override fun tryAcquire(owner: QueueNode): Boolean {
        val currentWaiter = waiter.get()
        if (currentWaiter != null) {
            return false
        }
        waiter.set(TraceUtil.IDLE)
        return true
    }

    override fun release(owner: QueueNode): Array<out Continuation<Unit>?> {
        waiter.set(null)
        return nx0.EMPTY_CONTINUATIONS
    }

    suspend fun await() {
        suspendCancellableCoroutine<Unit> { continuation ->
            var prev: Any?
            while (true) {
                prev = TraceUtil.IDLE
                if (waiter.compareAndSet(prev, continuation)) {
                    break
                } else if (waiter.get() != prev) {
                    continuation.resume(Unit)
                    break
                }
            }
        }
    }
}
