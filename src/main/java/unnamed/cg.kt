/*
 * Combines the latest values of the ku flows in z. invoke launches one bg coroutine per index,
 * with default context and start, sharing a result channel and an open counter. It then reads
 * IndexedValue elements, keeps the newest per index and, once every index has a value, passes the
 * values to D with E. When C returns an array the values are copied into it; when it returns null,
 * the working array itself goes to D, and later reads overwrite it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class cg(
    val z: Array<ku>,
    val C: () -> Array<Any?>?,
    val D: suspend (lu, Array<Any?>) -> Unit,
    val E: lu,
) {
    suspend fun invoke(scope: tj) {
        val size = z.size
        if (size == 0) return
        val latestValues = arrayOfNulls<Any?>(size)
        // vx.c marks a slot that has not received yet, and remainingAbsentValues counts these down
        // to 0.
        latestValues.fill(vx.c)
        val resultChannel = aa.a(size, 6, null)
        val nonClosed = AtomicInteger(size)
        for (i in 0 until size) {
            ca.c(scope, null, null, bg(z, i, nonClosed, resultChannel, null), 3)
        }
        var remainingAbsentValues = size
        val lastReceivedEpoch = ByteArray(size)
        var currentEpoch: Byte = 0
        while (true) {
            ++currentEpoch
            var element = resultChannel.q().a.let { if (it is sd) null else it } as IndexedValue<Any?>?
                ?: return
            // drain what is already buffered, at most one value per flow in each epoch
            while (true) {
                val index = element.index
                val previous = latestValues[index]
                latestValues[index] = element.value
                if (previous === vx.c) --remainingAbsentValues
                // A second value for the same index in one pass is stored but ends the batch:
                // buffered values for 0, 1, 0 leave index 0 holding its second value before one
                // emission.
                if (lastReceivedEpoch[index] == currentEpoch) break
                lastReceivedEpoch[index] = currentEpoch
                element = resultChannel.j().a.let { if (it is sd) null else it } as IndexedValue<Any?>?
                    ?: break
            }
            if (remainingAbsentValues == 0) {
                val results = C.invoke()
                if (results == null) {
                    D.invoke(E, latestValues)
                } else {
                    latestValues.copyInto(results)
                    D.invoke(E, results)
                }
            }
        }
    }
}
