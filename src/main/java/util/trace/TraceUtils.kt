package util.trace

import com.google.firebase.perf.metrics.Trace

/**
 * Ends Performance traces with their outcome. The singleton component is built with an instance of
 * it as its application module.
 */
class TraceUtils {
    companion object {
        @JvmStatic
        fun stopTrace(trace: Trace?, successful: Boolean) {
            trace ?: return
            trace.putAttribute("successful", successful.toString())
            trace.stop()
        }

        @JvmStatic
        fun finishTrace(trace: Trace?, successful: Boolean) = stopTrace(trace, successful)
    }
}
