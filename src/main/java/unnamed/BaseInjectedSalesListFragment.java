package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.torlatra.appsales.ui.main.sales.highlights.HighlightsFragment;

/**
 * The component is created lazily, and field injection runs at most once, on attach.
 */
public abstract class BaseInjectedSalesListFragment extends SalesListFragment implements GeneratedComponentOwner {
    public ComponentManager componentManager;
    public volatile ComponentHolder componentHolder;
    public boolean fragmentContextFixDisabled;
    public final Object componentLock = new Object();
    public boolean injected;

    /**
     * Only the first call creates the ComponentManager. Later calls keep the context captured that
     * first time.
     */
    public final void initializeComponentContext() {
        if (this.componentManager == null) {
            this.componentManager = new ComponentManager(super.getContext(), this);
            this.fragmentContextFixDisabled = AppUtils.isFragmentContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        // The flag is set before the lookup, so a repeat attach never injects twice. The cast
        // means any subclass other than HighlightsFragment throws ClassCastException here.
        this.injected = true;
        HighlightsFragment highlightsFragment = (HighlightsFragment) this;
        highlightsFragment.firebaseAnalytics = (FirebaseAnalytics) ((AppComponent) ((FragmentComponent) generatedComponent())).singletonComponent.firebaseAnalyticsProvider.get();
    }

    @Override // unnamed.GeneratedComponentOwner
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // holder.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new ComponentHolder(this);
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
        // With no host context this returns null, unless the fix is disabled. In that case it goes
        // on and builds the wrapper anyway.
        if (super.getContext() == null && !this.fragmentContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentManager componentManager = this.componentManager;
        // An existing componentManager must wrap this same activity. Re-attaching to a different
        // activity fails the check.
        AppUtils.checkState(componentManager == null || ComponentHolder.unwrapContext(componentManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get the component-aware context.
        return onGetLayoutInflater.cloneInContext(new ComponentManager(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }
}
