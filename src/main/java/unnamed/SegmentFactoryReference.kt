/*
 * Wraps a two-argument call as a function reference labelled createSegment; invoke converts the id
 * Number to Long, casts prev to jp0? and builds a jp0 with a trailing 0.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactoryReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

  override fun invoke(id: Any?, prev: Any?): Any? {
    val segmentId = (id as Number).toLong()
    return jp0(segmentId, prev as jp0?, 0)
  }

  companion object {
    val CREATE_SEGMENT = SegmentFactoryReference(2, ip0::class.java,
        "createSegment",
        "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
        1)
  }
}
