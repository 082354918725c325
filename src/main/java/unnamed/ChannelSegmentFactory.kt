/*
 * Adapts a two-argument function reference named createSegment into a callable whose invoke reads
 * a long id and a previous ChannelSegment and returns a new segment built from them.
 */
package unnamed

import java.util.Objects

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to createSegment: builds the segment that follows the given one.
 */
class ChannelSegmentFactory(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val id = (p0 as Number).toLong()
        val prev = p1 as ChannelSegment<Any?>
        // requireNonNull throws NullPointerException when the previous segment has no channel, so
        // a segment is never built without one; the new segment gets the previous segment's
        // channel and 0 as its last constructor argument.
        return ChannelSegment(id, prev, Objects.requireNonNull(prev.channel), 0)
    }

    companion object {
        @JvmField
        val INSTANCE: ChannelSegmentFactory = ChannelSegmentFactory(
            2,
            ChannelSegmentKt::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
            1
        )
    }
}
