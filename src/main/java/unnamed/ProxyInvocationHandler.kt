/*
 * Handles every call on a dynamic proxy of a service interface. Object methods run on the handler
 * itself, and default interface methods go to the platform. Each other method is parsed once into
 * a cached ParsedServiceMethod and run through its adapter. For any kind other than 0, the method
 * is a suspend function: the handler enqueues the request and suspends in a cancellable
 * continuation until it is resumed.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended

class ProxyInvocationHandler(
        val config: ChartsBinding,
        val serviceInterface: Class<*>
) : InvocationHandler {
    val defaultMethodInvoker = AndroidPlatform.current
    val emptyArgs = arrayOfNulls<Any>(0)

    override fun invoke(proxy: Any?, method: Method, nullableArgs: Array<Any?>?): Any? {
        val platform = defaultMethodInvoker
        // equals, hashCode and toString are answered by the handler itself and are never sent as
        // requests.
        if (method.declaringClass == Any::class.java)
            return method.invoke(this, *nullableArgs ?: arrayOfNulls<Any>(0))
        val args = nullableArgs ?: emptyArgs
        return if (method.isDefault) platform.invokeDefault(method, serviceInterface, proxy, args) else {
            // Double-checked lookup: the read without the lock serves the common case, and the
            // second read inside the lock stops two threads from parsing and storing the same
            // method at once.
            val managedRequest = config.serviceMethodCache[method] ?: synchronized(config.serviceMethodCache) {
                config.serviceMethodCache[method] ?: ParsedServiceMethod.parse(config, method).also {
                    config.serviceMethodCache[method] = it
                }
            }
            val requestArgs = RequestArgs(managedRequest.requestBuilder, args, managedRequest.parameters, managedRequest.responseType)
            when (managedRequest.kind) {
                // Kind 0 returns whatever the adapter produces, with no suspension.
                0 -> managedRequest.adapter.call(requestArgs)
                1 -> {
                    val tb = managedRequest.adapter.call(requestArgs) as Request2<Boolean>
                    // For a suspend function, Kotlin passes the caller's Continuation as the final
                    // argument, so it is read from the last slot.
                    val continuation = args[args.size - 1] as Continuation<Boolean>
                    return try {
                        val cancellableContinuation = CancellableSuspension(1, continuation.intercepted())
                        // The cancellation handler is registered before the request is enqueued,
                        // so it is in place for the whole time the call is running.
                        cancellableContinuation.invokeOnCancellation(CancelHandler(tb, 0))
                        tb.enqueue(ResumeListener(cancellableContinuation, 0))
                        // While the call is pending, getResult returns COROUTINE_SUSPENDED; this
                        // is reported to the debug probes and returned to the caller. If a value
                        // is already there, it is returned directly.
                        cancellableContinuation.getResult().also { result ->
                            if (result === COROUTINE_SUSPENDED) probeCoroutineSuspended(continuation)
                        }
                    } catch (e: Exception) {
                        // An exception thrown during setup goes to dispatchException with the
                        // caller's continuation and does not propagate out of invoke.
                        CoroutineHelpers.dispatchException(e, continuation)
                    }
                }
                else -> {
                    val tb = managedRequest.adapter.call(requestArgs) as Request2<Unit>
                    val continuation = args[args.size - 1] as Continuation<Unit?>
                    return try {
                        val cancellableContinuation = CancellableSuspension(1, continuation.intercepted())
                        cancellableContinuation.invokeOnCancellation(CancelHandler(tb, 1))
                        tb.enqueue(ResumeListener(cancellableContinuation, 1))
                        cancellableContinuation.getResult().also { result ->
                            if (result === COROUTINE_SUSPENDED) probeCoroutineSuspended(continuation)
                        }
                    } catch (e: Exception) {
                        CoroutineHelpers.dispatchException(e, continuation)
                    }
                }
            }
        }
    }
}
