package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import net.torlatra.appsales.ui.search.SearchActivity;

/**
 * Creates one ActivityComponentHolder per activity, lazily, on first access.
 */
public abstract class GeneratedComponentActivity extends BaseAppActivity2 implements GeneratedComponentOwner {

    public volatile ActivityComponentHolder component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public GeneratedComponentActivity() {
        // This cast makes construction fail with ClassCastException for any subclass other than
        // SearchActivity.
        addOnContextAvailableListener(new SearchActivityCallback((SearchActivity) this, 4));
    }

    public final ActivityComponentHolder getComponent() {
        // Double-checked locking. The volatile field ensures other threads see a fully built
        // holder, and the lock ensures only one is created.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new ActivityComponentHolder(this);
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
        return ViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is notified only after the framework's onCreate has finished.
        getComponent().onActivityCreated();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getComponent().onActivityDestroyed();
    }
}
