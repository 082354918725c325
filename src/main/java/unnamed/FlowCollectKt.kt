/*
 * Collects a flow while telling failures of the downstream collector apart from upstream failures,
 * by recording whatever the wrapping collector sees thrown.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * Collects this flow into [collector]. Returns the exception thrown upstream, or null when
 * collection completes normally; exceptions thrown by [collector] itself are rethrown.
 */
@OptIn(InternalCoroutinesApi::class)
suspend fun <T> Flow<T>.collectCatching(collector: FlowCollector<T>): Throwable? {
    // Holds the exception the downstream collector threw, or null if it never threw.
    val errorRef = Ref.ObjectRef<Throwable>()
    try {
        collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    errorRef.element = e
                    throw e
                }
            }
        })
    } catch (e: Throwable) {
        val error = errorRef.element
        // The same exception the downstream collector threw propagates unchanged.
        if (error == e)
            throw e
        val parentJob = coroutineContext[Job]
        // Cancellation of the calling coroutine's own Job is rethrown, not returned as an upstream
        // error.
        if (parentJob != null && parentJob.isCancelled && parentJob.getCancellationException() == e)
            throw e
        if (error == null)
            return e
        // Upstream failed while handling a downstream error: a CancellationException yields to the
        // downstream error, while any other upstream exception wins and carries the downstream one
        // as suppressed.
        if (e is CancellationException) {
            error.addSuppressed(e)
            throw error
        }
        e.addSuppressed(error)
        throw e
    }
    return null
}
