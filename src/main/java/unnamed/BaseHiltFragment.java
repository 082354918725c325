/*
 * Provides Hilt plumbing for a fragment. On attach it builds a context wrapper once, then injects
 * the fragment once through a lazily created FragmentComponentManager. Both onAttach overloads
 * call initComponentManager before inject, so the wrapper exists by the time the component is
 * first requested. getContext and onGetLayoutInflater hand out the wrapped context so lookups and
 * inflated views see it, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import net.torlatra.appsales.ui.main.watchlist.WatchListFragment;
import watchlist.WatchListInjector;

public abstract class BaseHiltFragment extends CallbackFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;

    public boolean getContextFixDisabled = false;

    public volatile FragmentComponentManager componentHolder;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets threads skip the lock once the manager
        // is published, and the second check under componentLock ensures at most one manager is
        // ever created.
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return componentHolder.generatedComponent();
    }

    public final void initComponentManager() {
        // The wrapper is built only once and never reset, so later calls keep the first one; the
        // get-context fix flag is read at the same moment.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // onAttach may run more than once, and this flag keeps the members from being injected a
        // second time.
        if (!injected) {
            injected = true;
            // This base class is only used by WatchListFragment.
            ((WatchListInjector) generatedComponent()).injectWatchListFragment((WatchListFragment) this);
        }
    }

    @Override
    public final Context getContext() {
        // Before attachment super.getContext() is null, so null is returned; only with
        // getContextFixDisabled true does it go on to return componentContext, which is kept from
        // the first attach and never cleared.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initComponentManager();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // On a repeat attach the existing wrapper must belong to the same activity; otherwise
        // checkState throws IllegalStateException with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        initComponentManager();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
