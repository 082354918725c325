/*
 * Exposes createSegment as a two-argument function reference; invoke builds a jp0 from the id and
 * previous value plus 0.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

object CreateSegmentFunction : FunctionReferenceImpl(2, ip0::class.java,
    "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1), Function2<Long, jp0?, jp0?>
{
    override fun invoke(id: Long, prev: jp0?): jp0? = jp0(id, prev, 0)
}
