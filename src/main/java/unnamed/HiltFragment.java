package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.torlatra.appsales.ui.main.charts.ChartsFragment;

public abstract class HiltFragment extends CallbackFragment implements GeneratedComponentOwner {
    public volatile ComponentHolder generatedComponentManager;
    public boolean injected = false;
    public final Object lock = new Object();
    public boolean injectedFlag = false;
    public ComponentManager componentManager;

    public final void initComponent() {
        if (this.componentManager == null) {
            this.componentManager = new ComponentManager(super.getContext(), this);
            // This flag decides whether getContext may hand out the wrapper before a context is
            // attached.
            this.injected = AppUtils.isFragmentContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // Runs once, although both onAttach overloads call it.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ChartsFragment_GeneratedInjector injector = (ChartsFragment_GeneratedInjector) generatedComponent();
            ((ChartsFragment) this).firebaseAnalytics = (FirebaseAnalytics) ((AppComponent) injector).component.firebaseAnalyticsProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile field and the lock let only one ComponentHolder be
        // built.
        if (this.generatedComponentManager == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ComponentHolder(this);
                }
            }
        }
        return this.generatedComponentManager.component();
    }

    @Override
    public final Context getContext() {
        // Without an attached context this returns null, unless the flag from initComponent allows
        // the wrapper.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initComponent();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentManager contextWrapper = this.componentManager;
        // An existing wrapper must belong to this same activity; a different one means the
        // fragment was reattached elsewhere.
        AppUtils.checkState(contextWrapper == null || ComponentHolder.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponent();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The clone uses a ComponentManager, so views inflated from it see that wrapper as their
        // context.
        return layoutInflater.cloneInContext(new ComponentManager(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponent();
        inject();
    }

}
