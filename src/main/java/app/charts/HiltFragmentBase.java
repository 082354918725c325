/*
 * Sets up dependency injection and a wrapped context for the charts fragment. Either onAttach
 * overload builds the context wrapper once and then injects members through a lazily created
 * component. The injected flag keeps injection to one run per instance. getContext and the layout
 * inflater both hand out a context wrapper tied to this fragment.
 */
package app.charts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import app.ui.fragmentfix.FragmentGetContextFix;

import base.BaseFragment;

import checks.StateChecks;

import components.ComponentProvider;

import net.torlatra.appsales.ui.main.charts.ChartsFragment;

import viewmodels.ViewModelFactories;

public abstract class HiltFragmentBase extends BaseFragment implements ComponentProvider {
  /** The ComponentManager this uses to generate the Component. */
  public volatile FragmentComponentManager componentManager;
  
  /** Lock used for synchronizing generating the componentManager */
  public final Object componentLock = new Object();
  
  /** Whether the members of this fragment have already been injected. */
  public boolean injected = false;
  
  /** See {@link #getContext()}. */
  public ViewComponentManager$FragmentContextWrapper componentContext;
  
  @Override
  @CallSuper
  @MainThread
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager$FragmentContextWrapper componentContext = this.componentContext;
    // On a later attach the stored wrapper must belong to the same activity, so a fragment
    // reattached elsewhere fails here instead of keeping a context for the old one.
    StateChecks.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext)
            == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    // The flag is set before injecting, so whichever onAttach runs later skips injection.
    if (!injected) {
      injected = true;
      ((ChartsFragmentInjector) generatedComponent()).injectChartsFragment((ChartsFragment) this);
    }
  }
  
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get a context wrapper tied to the fragment instead of the
    // plain inflater context.
    return inflater.cloneInContext(
            new ViewComponentManager$FragmentContextWrapper(inflater, this));
  }
  
  public final void initializeComponentContext() {
    // The wrapper is built once, so later calls reuse the first wrapper and the first reading of
    // the fallback setting.
    if (componentContext == null) {
      componentContext =
              new ViewComponentManager$FragmentContextWrapper(super.getContext(), this);
      disableGetContextFallback =
              FragmentGetContextFix.isDisabled(super.getContext());
    }
  }
  
  @Override
  @CallSuper
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((ChartsFragmentInjector) generatedComponent()).injectChartsFragment((ChartsFragment) this);
    }
  }
  
  @Override
  public final Object generatedComponent() {
    // The volatile field lets the unlocked check skip the lock once the manager is set. The second
    // check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
  
  public boolean disableGetContextFallback;
  
  @Override
  public final Context getContext() {
    // With no base context this returns null, unless the fallback is disabled, in which case the
    // stored wrapper is returned.
    if (super.getContext() == null
            && !disableGetContextFallback) {
      return null;
    } else {
      initializeComponentContext();
      return componentContext;
    }
  }
  
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
