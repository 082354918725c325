/*
 * Finishes the given trace through TraceUtils whenever any value arrives, passing false when type
 * is 0 and true for any other type.
 */
package app.charts

import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer

class ChartsTraceErrorConsumer(val trace: Trace, val type:Int) : Consumer<Any>{
    override fun accept(t: Any) {

        when(type) {


            0 -> {
                TraceUtils.finishTrace(trace, false)
            }
            else -> {
                TraceUtils.finishTrace(trace, true)
            }
        }
    }
}
