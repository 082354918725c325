/*
 * Buffered flow variant whose create builds a new instance around the same upstream flow with the
 * requested context, capacity and overflow strategy, so changes to buffering never alter this
 * instance.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class BufferedFlow2 extends BufferedFlow {


    @Override
    public final ChannelFlow create(final CoroutineContext context, final int capacity, final BufferOverflow onBufferOverflow) {
        return new BufferedFlow2(this.flow, context, capacity, onBufferOverflow);
    }

    // Bits 2, 4 and 8 of the mask select the default context, capacity and overflow strategy.
    public BufferedFlow2(final Flow flow, final CoroutineContext context, final int capacity, final BufferOverflow onBufferOverflow, final int mask) {
        // Example: mask 0x6 replaces both the context and the capacity, giving
        // EmptyCoroutineContext and -3, while the given overflow strategy is kept.
        this(flow, (mask & 0x2) != 0x0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 0x4) != 0x0 ? -3 : capacity, (mask & 0x8) != 0x0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    public BufferedFlow2(final Flow flow, final CoroutineContext context, final int capacity, final BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }
}
