/*
 * Starts the trace on any emitted value when type is 0; any other type instead finishes it through
 * TraceUtils, passing true.
 */
package app.charts

import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer

class ChartsTraceStartConsumer(val trace: Trace, val type:Int) : Consumer<Any>{
    override fun accept(t: Any) {

        when(type) {

            0 -> {
                trace.start()
            }
            else -> {
                TraceUtils.finishTrace(trace, true)
            }
        }
    }
}
