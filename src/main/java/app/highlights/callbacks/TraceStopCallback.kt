/*
 * Ends a Firebase performance trace when the stream emits, ignoring the value; mode 0 marks it
 * successful and any other mode marks it failed.
 */
package app.highlights.callbacks

import com.google.firebase.perf.metrics.Trace
import k.TraceUtils
import n3.Consumer

/**
 * Stops a performance trace.
 */
class TraceStopCallback(
    private val trace: Trace,
    private val mode: Int
) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        when (mode) {
            0 -> TraceUtils.stopTrace(trace, true)
            else -> TraceUtils.stopTrace(trace, false)
        }
    }
}
