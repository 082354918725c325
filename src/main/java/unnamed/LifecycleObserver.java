/*
 * Clears the ComponentManager's fragment and inflater references when ON_DESTROY arrives, so they
 * are not held after the lifecycle ends. Every other event is ignored.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserver implements LifecycleEventObserver {
    public final ComponentManager owner;

    public LifecycleObserver(ComponentManager wrapper) {
        this.owner = wrapper;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            ComponentManager manager = this.owner;
            manager.fragment = null;
            manager.inflater = null;
        }
    }
}
