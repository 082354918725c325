/*
 * Sets up Hilt injection for ActiveSalesFragment. Attaching wraps the host context in a
 * component-aware wrapper and has the lazily built fragment component inject the fields once. From
 * then on, getContext and the layout inflater hand out that wrapper, so views inflated here
 * resolve dependencies through the fragment's component.
 */
package net.torlatra.appsales.ui.main.sales.activesales;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import activesales.ActiveSalesInjector;
import unnamed.SalesListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


/**
 * Hilt's generated base of ActiveSalesFragment, written by hand in the shape of the other sales
 * lists' bases: the fragment component injects the fields on the first attach.
 */
public abstract class Hilt_ActiveSalesFragment extends SalesListFragment implements GeneratedComponentManager<Object> {
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Being volatile and guarded by componentLock, this lets generatedComponent create a single
     * manager even when threads race, and makes that manager visible to all of them.
     */
    public volatile FragmentComponentManager componentManager;
    public boolean contextInitialized = false;
    public final Object componentLock = new Object();
    /**
     * The framework's onAttach(Context) also calls the deprecated onAttach(Activity), so both
     * overloads run; this flag keeps injection to one pass.
     */
    public boolean injected = false;

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            // When the get-context fix is disabled this stays true, and getContext keeps returning
            // the wrapper even after the fragment's own context is gone.
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        if (!this.injected) {
            // Set before injecting, so a call made during injection does not inject again.
            this.injected = true;
            ((ActiveSalesInjector) generatedComponent()).injectActiveSalesFragment((ActiveSalesFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before the first attach this returns null, as a plain fragment does.
        if (super.getContext() != null || this.contextInitialized) {
            initializeComponentContext();
            return this.componentContext;
        }
        return null;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is tried first, with the fragment's own factory as the fallback for view
        // models that Hilt does not build.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper componentManager = this.componentContext;
        // The wrapper keeps the first activity, so a retained fragment re-attached to another
        // activity fails here.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloned with the wrapper so that views inflated through this inflater can reach the
        // fragment's component.
        return onGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
