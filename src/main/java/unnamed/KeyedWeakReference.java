/*
 * Weakly holds a CallStateHolder while keeping a strong reference to its associated key.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class KeyedWeakReference extends WeakReference {

	public final Object key;

	public KeyedWeakReference(CallStateHolder callStateHolder, Object obj) {
		super((Object) callStateHolder);
		this.key = obj;
	}
}
