/*
 * Lazily resolves a RetainedComponent the first time getViewModel is called and caches it. The
 * value comes from a ViewModelHolder kept in the activity's ViewModel store and built by a Factory
 * for the same activity. Double-checked locking on lock, with the volatile field, lets concurrent
 * callers create it only once.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

public final class ActivityViewModelLazy implements LazyProvider {
    public volatile RetainedComponent viewModel;
    public final Object lock = new Object();
    public final ComponentActivity activity;
    public final ComponentActivity owner;

    public ActivityViewModelLazy(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        this.owner = componentActivity;
    }

    @Override
    public final Object getViewModel() {
        if (this.viewModel == null) {
            synchronized (this.lock) {
                if (this.viewModel == null) {
                    ComponentActivity componentActivity = this.activity;
                    ComponentActivity owner = this.owner;
                    this.viewModel = new ViewModelProvider(componentActivity, new Factory(owner)).get(ViewModelHolder.class).viewModel;
                }
            }
        }
        return this.viewModel;
    }
}
