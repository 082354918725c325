/*
 * Attach a drop-oldest buffer or a context to a flow; pw receivers go through vx.d, all others get
 * wrapped in qd.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

public fun ku.conflate(): ku =
    if (this is pw) vx.d(this, null, 0, o9.DROP_OLDEST, 1)
    else qd(this, null, 0, o9.DROP_OLDEST, 2)

public fun ku.flowOn(context: jj): ku? {
    // A context holding a job is rejected with null.
    if (context[i40.b] != null) {
        k50.y(context, "Flow context cannot contain job in it. Had ")
        return null
    }
    return when {
        // Fast-path, nothing to change here, avoid additional fusion
        context == EmptyCoroutineContext -> this
        this is pw -> vx.d(this, context, 0, null, 6)
        else -> qd(this, context, 0, null, 12)
    }
}
