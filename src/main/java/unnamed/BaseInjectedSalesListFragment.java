/*
 * Adds Hilt injection to a sales-list fragment. It wraps the fragment's context in a Hilt context
 * wrapper, builds a fragment component lazily, and injects the fragment as a HighlightsFragment
 * once, on first attach. getContext, both onAttach overloads and onGetLayoutInflater all go
 * through initializeComponentContext, so the wrapper exists before injection or inflation needs
 * it. The default view-model factory is also passed through DefaultViewModelFactories.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import highlights.HighlightsInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment;

public abstract class BaseInjectedSalesListFragment extends SalesListFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once from the base context; getContext hands out this wrapper instead of the raw
     * context.
     */
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager from
     * another thread.
     */
    public volatile FragmentComponentManager componentHolder;
    public boolean fragmentContextFixDisabled;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads call injectIfNeeded, so this flag keeps injection to a single run.
     */
    public boolean injected;

    /**
     * Builds the wrapper only on the first call, and later calls keep it even if the base context
     * changes. The fix-disabled flag is read from the same base context at that moment.
     */
    public final void initializeComponentContext() {
        if (this.componentManager == null) {
            this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.fragmentContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The flag is set before injecting, so a re-entrant call returns at once. The cast means any
     * concrete subclass must be a HighlightsFragment, or a ClassCastException is thrown.
     */
    public final void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((HighlightsInjector) generatedComponent()).injectHighlightsFragment((HighlightsFragment) this);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once the holder exists, and the
        // inner test under the lock stops two threads from each creating a manager.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentHolder.generatedComponent();
    }

    public BaseInjectedSalesListFragment() {
        this.fragmentContextFixDisabled = false;
        this.injected = false;
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // When the fragment has no base context and the fix is enabled, this returns null as an
        // unattached fragment would. Otherwise it builds or reuses the wrapper and returns it.
        if (super.getContext() == null && !this.fragmentContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper componentManager = this.componentManager;
        // An existing wrapper must belong to this same activity; reattaching to a different
        // activity makes checkState throw with the message shown.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto the Hilt wrapper so that views it inflates get the wrapper
        // as their context.
        return onGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        // This Context overload does the same setup but skips the same-activity check.
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }
}
