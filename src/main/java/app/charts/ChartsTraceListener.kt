/*
 * Drives a trace from any emitted value: type 0 finishes it passing true, type 1 finishes it
 * passing false, and any other type starts it.
 */
package app.charts

import com.google.firebase.perf.metrics.Trace
import util.trace.TraceUtils
import io.reactivex.functions.Consumer

class ChartsTraceListener(val trace: Trace, val type:Int) : Consumer<Any>{
    override fun accept(t: Any) {

        when(type) {


            0 -> {
                TraceUtils.finishTrace(trace, true)
            }
            1 -> {
                TraceUtils.finishTrace(trace, false)
            }
            else -> {
                trace.start()
            }
        }
    }
}
