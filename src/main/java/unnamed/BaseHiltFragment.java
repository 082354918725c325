package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.torlatra.appsales.ui.main.watchlist.WatchListFragment;

/**
 * Base for a fragment whose dependencies come from a lazily built component. The fragment's
 * context and layout inflater are wrapped so that lookups through them reach that component.
 */
public abstract class BaseHiltFragment extends CallbackFragment implements GeneratedComponentOwner {

    public ComponentManager componentContext;

    public boolean getContextFixDisabled = false;

    public volatile ComponentHolder componentHolder;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. componentHolder is volatile, so a thread that sees it non-null
        // also sees a fully built holder, and the lock lets only one holder be created.
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = new ComponentHolder(this);
                }
            }
        }
        return componentHolder.generatedComponent();
    }

    public final void initComponentManager() {
        if (componentContext == null) {
            componentContext = new ComponentManager(super.getContext(), this);
            getContextFixDisabled = AppUtils.isFragmentContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // Both onAttach overloads may run for one attach, and this flag makes sure injection
        // happens only once.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            // This base class is only used by WatchListFragment.
            ((WatchListFragment) this).firebaseAnalytics =
                    (FirebaseAnalytics) ((FragmentComponentImpl) injector).appComponent.firebaseAnalyticsProvider.get();
        }
    }

    @Override
    public final Context getContext() {
        // With no host context this returns null. If the fix is disabled, it instead returns the
        // wrapper built while attached.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initComponentManager();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentManager wrapper = componentContext;
        // The wrapper is tied to the first activity, so attaching to a different activity fails
        // this check.
        AppUtils.checkState(wrapper == null || ComponentHolder.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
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
        // Views inflated through the cloned inflater see the wrapper context and so reach the same
        // component.
        return inflater.cloneInContext(new ComponentManager(inflater, this));
    }
}
