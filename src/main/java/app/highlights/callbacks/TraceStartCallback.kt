package app.highlights.callbacks

import com.google.firebase.perf.metrics.Trace
import k.TraceUtils
import n3.Consumer

/**
 * Starts the performance trace (mode 0), or stops it as successful.
 */
class TraceStartCallback(private val trace: Trace, private val mode: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (mode) {
            // Any mode other than 0 stops the trace and marks it successful.
            0 -> trace.start()
            else -> TraceUtils.stopTrace(trace, true)
        }
    }
}
