/*
 * Base fragment that joins Hilt injection to ChartsFragment. On attach, it wraps the host context
 * in a component-aware ContextWrapper and injects the fragment once through the component. The
 * FragmentComponentManager is created lazily with double-checked locking. getContext and the
 * layout inflater both hand out that wrapper, so code that reads them resolves through the
 * fragment's component.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.charts.ChartsFragmentInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import net.torlatra.appsales.ui.main.charts.ChartsFragment;

public abstract class HiltFragment extends CallbackFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    /**
     * Holds whether the get-context fix flag is disabled for the context. When true, getContext
     * returns the wrapper even while the base context is null.
     */
    public boolean injected = false;
    public final Object lock = new Object();
    /**
     * Guards against injecting twice when onAttach runs more than once.
     */
    public boolean injectedFlag = false;
    public ContextWrapper componentManager;

    public final void initComponent() {
        // The wrapper is built once and reused on later attaches, which is why onAttach(Activity)
        // checks that it belongs to the same activity.
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // The casts require this fragment to be a ChartsFragment and the component to be a
        // ChartsFragmentInjector; otherwise a ClassCastException is thrown.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((ChartsFragmentInjector) generatedComponent()).injectChartsFragment((ChartsFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentManager == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initComponent();
        return this.componentManager;
    }

    /**
     * Hilt's fragment factory is used, with the default factory as its fallback.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentManager;
        // A retained fragment reattached to a different activity would keep a wrapper bound to the
        // old one, so that case fails here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponent();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with the wrapper gives inflated views the component-aware context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponent();
        inject();
    }

}
