/*
 * Injects RenreNiaActivity's fields when the activity's context becomes available. It casts the
 * activity component to DismissedAppsActivityInjector and passes this instance to its inject
 * method. componentManager, generatedComponent and inject share one ActivityComponentManager,
 * which is created on first use and kept afterwards. Default view model creation is routed through
 * Hilt's activity factory, layered over the factory BaseToolbarActivity supplies.
 */
package net.torlatra.appsales.ui.dismissed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dismissed.DismissedAppsActivityInjector;
import unnamed.BaseToolbarActivity;

/**
 * Hilt's generated base of RenreNiaActivity, written by hand in the shape of Hilt_MainActivity: the
 * activity component injects the fields when the context becomes available.
 */
public abstract class Hilt_RenreNiaActivity extends BaseToolbarActivity implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * The constructor hooks injection to context availability, which happens during
     * super.onCreate, ahead of the subclass's own onCreate code.
     */
    Hilt_RenreNiaActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The null check is repeated under the lock so that two threads racing on the first call
        // cannot create two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // A second context-available callback, or a direct call, does nothing once the flag is
        // set.
        if (!injected) {
            injected = true;
            ((DismissedAppsActivityInjector) generatedComponent()).injectRenreNiaActivity((RenreNiaActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
