@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Mode 0 forwards a value only while [transform] returns true and aborts the flow otherwise;
 * mode 1 runs [transform] on every value and then forwards it.
 */
class GatedFlow : FlowCollector<Any?> {
    val mode: Int
    val downstream: FlowCollector<Any?>
    val transform: suspend (Any?) -> Any?

    constructor(downstream: FlowCollector<Any?>, transform: suspend (Any?) -> Any?) {
        this.mode = 1
        this.downstream = downstream
        this.transform = transform
    }

    /**
     * Parameter order alone picks the mode: transform first gives mode 0 (gate), downstream first
     * gives mode 1.
     */
    constructor(transform: suspend (Any?) -> Any?, downstream: FlowCollector<Any?>) {
        this.mode = 0
        this.transform = transform
        this.downstream = downstream
    }

    override suspend fun emit(value: Any?) {
        if (this.mode != 0) {
            this.transform(value)
            this.downstream.emit(value)
        } else {
            // The result must be a Boolean; false aborts collection with this collector as owner,
            // so nothing after it is forwarded.
            if (!(this.transform(value) as Boolean)) {
                throw AbortFlowException(this)
            }
            this.downstream.emit(value)
        }
    }
}
