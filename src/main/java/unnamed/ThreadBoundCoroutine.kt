/*
 * Runs a coroutine bound to one thread; when it completes on any other thread, that thread is
 * unparked so it can notice the completion.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

class ThreadBoundCoroutine<T>(
    context: CoroutineContext,
    @JvmField val thread: Thread,
    @JvmField val parentJob: ExecutorDispatcher?
) : CoroutineDispatchBase<T>(context, true, true) {

    // Wakes the waiting thread when completion happens on another thread
    override fun afterCompletion(state: Any?) {
        val current = Thread.currentThread()
        if (current != thread) {
            LockSupport.unpark(thread)
        }
    }
}
