/*
 * Creates coroutine objects and runs a block in a changed context. a and b join the scope with the
 * given context through hj.b, build the coroutine, hand it to c0 with the start mode and return
 * it; b builds an f60 holding the block for a LAZY start and an at0 otherwise. c fills in defaults
 * from a bit mask, then calls b. d picks one of three paths, by how the new context compares with
 * the caller's.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object ca {
    @JvmStatic
    fun a(scope: zi, block: Function2<*, *, *>): jm {
        val context: CoroutineContext = EmptyCoroutineContext
        val start = vj.DEFAULT
        val newContext = hj.b(scope, context)
        val defaultStart = vj.DEFAULT
        val coroutine = jm(newContext, true, true)
        coroutine.c0(start, coroutine, block)
        return coroutine
    }

    @JvmStatic
    fun b(scope: tj, context: CoroutineContext, start: vj, block: Function2<*, *, *>): at0 {
        val newContext = hj.b(scope, context)
        val coroutine: at0 =
            if (start == vj.LAZY) f60(newContext, block) else {
                at0(newContext, true, true)
            }
        coroutine.c0(start, coroutine, block)
        return coroutine
    }

    // bit 1 of mask selects the default context, bit 2 the default start
    @JvmStatic
    fun c(scope: tj, context: CoroutineContext?, start: vj?, block: Function2<*, *, *>, mask: Int): at0 =
        b(
            scope,
            if (mask and 1 != 0) EmptyCoroutineContext else context!!,
            if (mask and 2 != 0) vj.DEFAULT else start!!,
            block
        )

    @JvmStatic
    suspend fun d(block: Function2<*, *, *>, context: CoroutineContext): Any? =
        suspendCoroutineUninterceptedOrReturn sc@{ continuation ->
            val oldContext = continuation.context
            // If folding the context with s0(6) gives false, it is simply added to the caller's
            // context; otherwise hj.a merges the two.
            val newContext =
                if (!context.fold(false, s0(6))) oldContext + context
                else hj.a(oldContext, context, false)
            l40.b(newContext)
            // An identical context object means no switch is needed, so the block runs at once
            // through j9.h on a zn0 wrapping the continuation.
            if (newContext === oldContext) {
                val coroutine = zn0(continuation, newContext)
                return@sc j9.h(coroutine, coroutine, block)
            }
            // A different interceptor starts the block through pc.a. The loop then races its
            // completion: winning the swap from 0 to 1 suspends the caller, while a state of 2
            // means the result is ready, so it is returned, or its a is thrown when it is an xg.
            if (newContext[ContinuationInterceptor] != oldContext[ContinuationInterceptor]) {
                val coroutine = ko(continuation, newContext)
                pc.a(block, coroutine, coroutine)
                // state 0: not decided yet, 1: suspended, 2: already resumed
                while (true) {
                    val unsafe = eo.a
                    val offset = ko.x
                    val state = unsafe.getIntVolatile(coroutine, offset)
                    if (state != 0) {
                        if (state == 2) {
                            val result = da.z(coroutine.H())
                            if (result is xg) throw result.a
                            return@sc result
                        }
                        p5.u("Already suspended")
                        return@sc null
                    }
                    if (unsafe.compareAndSwapInt(coroutine, offset, 0, 1)) return@sc COROUTINE_SUSPENDED
                }
            }
            // The same interceptor with other context elements runs the block directly. mu0.c sets
            // state from the coroutine's context first, and the finally block restores it through
            // mu0.a even when the block throws.
            val coroutine = sw0(continuation, newContext)
            val coroutineContext = coroutine.v
            val oldValue = mu0.c(coroutineContext, null)
            try {
                j9.h(coroutine, coroutine, block)
            } finally {
                mu0.a(coroutineContext, oldValue)
            }
        }
}
