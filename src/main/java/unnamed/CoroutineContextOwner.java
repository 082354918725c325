/*
 * Contract for objects that expose the coroutine context they run in.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineContextOwner {

    CoroutineContext getCoroutineContext();

}
