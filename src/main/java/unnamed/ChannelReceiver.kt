/*
 * Implements the has-next step of a channel iterator. It reserves receive cells in segmented
 * storage by incrementing the channel's shared receiver counter, keeps a received element in state
 * and reports true, or reports false or throws the close cause once the channel is closed. A fast
 * path polls cells without a waiter. When a cell has nothing yet, it claims a reusable
 * continuation, records it in continuation and retries the same cell with this receiver as waiter.
 * onCancellation and resumeOnClose both act through that stored continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class ChannelReceiver(val channel: Channel) : SegmentWaiter {

    /**
     * Set while a slow-path wait is in progress and cleared before any resume; resumeOnClose
     * requires it to be non-null.
     */
    var continuation: ResumableContinuation? = null
    /**
     * Holds a received element, EMPTY_RESULT or CLOSED; awaitHasNext receives again only from the
     * two markers.
     */
    var state: Any? = ChannelSymbols.EMPTY_RESULT

    override fun onCancellation(segment: Resource, index: Int) {
        continuation?.onCancellation(segment, index)
    }

    // Returns true when an element is ready, false once the channel is closed,
    // or the suspension marker when the caller has to wait.
    fun awaitHasNext(completion: Continuation<Any?>): Any? {
        var result = true
        // Read the state once
        val curState = state

        // An element already in state answers true without reserving another cell, so repeated
        // calls reserve nothing.
        if (curState === ChannelSymbols.EMPTY_RESULT || curState === ChannelSymbols.CLOSED) {
            var segment = Channel.receiveSegmentUpdater.get(channel) as CellSegment
            while (true) {
                // If the channel is closed, signal that it was closed
                if (channel.isReceiveClosed()) {
                    state = ChannelSymbols.CLOSED
                    // A close with a cause throws it; a plain close returns false.
                    channel.closeCause()?.let { throw it }
                    result = false
                    break
                }

                // Each pass reserves a fresh cell. With N cells per segment, counter c lands in
                // segment c / N at cell c % N; were N 32, counter 70 would be segment 2, cell 6.
                val counter = Channel.receiversUpdater.getAndIncrement(channel)
                val segmentId = counter / ChannelSymbols.CELLS_PER_SEGMENT
                val index = (counter % ChannelSymbols.CELLS_PER_SEGMENT).toInt()
                val cellSegment = if (segment.id != segmentId) {
                    // A null lookup abandons this counter, and the loop reserves the next one.
                    channel.findSegment(segmentId, segment) ?: continue
                } else {
                    segment
                }

                val cell = channel.tryReceiveCell(cellSegment, index, counter, null)
                // Without a waiter the cell is not expected to suspend, so SUSPENDED here is
                // treated as impossible.
                if (cell === ChannelSymbols.SUSPENDED) {
                    Errors.fail("unreachable")
                    return null
                }
                // RETRY skips this cell and keeps the segment as the search start for the next
                // counter.
                if (cell === ChannelSymbols.RETRY) {
                    if (counter < channel.sendersCount()) {
                        cellSegment.clearPrevious()
                    }
                    segment = cellSegment
                    continue
                }
                if (cell === ChannelSymbols.SUSPENDED_NO_WAITER) {
                    // slow-path with suspension -- failed to get anything
                    val waiting = ContinuationSupport.claimReusable(completion.intercepted())
                    // Runs once; breaking out leaves the claimed section without resuming.
                    claimed@ do {
                        try {
                            // Stored before the retry passes this receiver as waiter, because
                            // onCancellation and resumeOnClose read it.
                            continuation = waiting
                            val retried = channel.tryReceiveCell(cellSegment, index, counter, this)
                            if (retried === ChannelSymbols.SUSPENDED) {
                                // The cell kept this receiver as its waiter; leaving without
                                // resuming returns whatever getResult gives for the pending
                                // continuation.
                                onCancellation(cellSegment, index)
                                break@claimed
                            }
                            if (retried === ChannelSymbols.RETRY) {
                                if (counter < channel.sendersCount()) {
                                    cellSegment.clearPrevious()
                                }
                                // Repeats the fast-path search with this receiver as waiter,
                                // starting from the channel's current receive segment.
                                var nextSegment = Channel.receiveSegmentUpdater.get(channel) as CellSegment
                                while (true) {
                                    if (channel.isReceiveClosed()) {
                                        // resumeOnClose already resumes waiting with false or the
                                        // cause, so the resume below is skipped.
                                        resumeOnClose()
                                        break@claimed
                                    }
                                    val nextCounter = Channel.receiversUpdater.getAndIncrement(channel)
                                    val nextSegmentId = nextCounter / ChannelSymbols.CELLS_PER_SEGMENT
                                    val nextIndex = (nextCounter % ChannelSymbols.CELLS_PER_SEGMENT).toInt()
                                    val nextCellSegment = if (nextSegment.id != nextSegmentId) {
                                        channel.findSegment(nextSegmentId, nextSegment) ?: continue
                                    } else {
                                        nextSegment
                                    }
                                    val next = channel.tryReceiveCell(nextCellSegment, nextIndex, nextCounter, this)
                                    if (next === ChannelSymbols.SUSPENDED) {
                                        onCancellation(nextCellSegment, nextIndex)
                                        break@claimed
                                    }
                                    if (next === ChannelSymbols.RETRY) {
                                        if (nextCounter < channel.sendersCount()) {
                                            nextCellSegment.clearPrevious()
                                        }
                                        nextSegment = nextCellSegment
                                        continue
                                    }
                                    // With a waiter passed, this marker is treated as impossible
                                    // and rejected.
                                    if (next === ChannelSymbols.SUSPENDED_NO_WAITER) {
                                        throw IllegalStateException("unexpected")
                                    }
                                    nextCellSegment.clearPrevious()
                                    state = next
                                    continuation = null
                                    break
                                }
                            } else {
                                cellSegment.clearPrevious()
                                state = retried
                                continuation = null
                            }
                            // Reached only after an element was stored in state; continuation is
                            // already null when the waiter is resumed with true.
                            waiting.resume(true, null)
                        } catch (throwable: Throwable) {
                            // Any failure releases the claim before rethrowing.
                            waiting.releaseClaim()
                            throw throwable
                        }
                    } while (false)
                    return waiting.getResult()
                }

                cellSegment.clearPrevious()
                state = cell
                break
            }
        }
        // True when state holds an element, false after a plain close.
        return result
    }

    /**
     * Leaves state as CLOSED, so a later awaitHasNext rechecks the channel and reports the close
     * again.
     */
    fun resumeOnClose() {
        val c = continuation!!
        continuation = null
        state = ChannelSymbols.CLOSED
        val throwable = channel.closeCause()
        // A plain close resumes the caller with false; a close with a cause resumes it with that
        // failure.
        if (throwable == null) c.resumeWith(Result.success(false))
        else c.resumeWith(Result.failure(throwable))
    }
}
