package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Key identifying an element of a {@link CoroutineContext}.
 */
public final class CoroutineContextKey implements CoroutineContext.Key {
}
