/*
 * A base activity that wires dependency injection through a lazily built ActivityComponentManager.
 * Once the context is available, it injects itself as a SearchActivity. View models get the
 * injection-aware default factory. The saved-state holder receives creation extras in onCreate and
 * is cleared in onDestroy.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import net.torlatra.appsales.ui.search.SearchActivity;
import search.SearchInjector;

/**
 * Creates one ActivityComponentManager per activity, lazily, on first access.
 */
public abstract class GeneratedComponentActivity extends BaseAppActivity2 implements GeneratedComponentManager<Object> {

    /**
     * volatile so the unlocked first check in getComponent sees a fully built manager.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public GeneratedComponentActivity() {
        addOnContextAvailableListener(context -> {
            // The flag limits injection to once per instance; the casts require this to be a
            // SearchActivity and the component to be a SearchInjector.
            if (!injected) {
                injected = true;
                ((SearchInjector) generatedComponent()).injectSearchActivity((SearchActivity) this);
            }
        });
    }

    public final ActivityComponentManager getComponent() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so that two threads racing past the first check build
                // only one manager.
                if (this.component == null) {
                    this.component = new ActivityComponentManager(this);
                }
            }
        }
        return this.component;
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStateHandleHolder holder = getComponent().getSavedStateHandleHolder();
        // Extras are set only when the holder reports itself invalid.
        if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The holder is cleared after super.onDestroy has run.
        getComponent().getSavedStateHandleHolder().clear();
    }
}
