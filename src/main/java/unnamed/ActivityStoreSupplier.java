/*
 * Supplies, each time it is invoked, either the ViewModelStore or the default CreationExtras of
 * the activity that hosts the given ActiveSalesFragment, so a view model can be scoped to that
 * activity; kind picks which one.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import net.torlatra.appsales.ui.main.sales.activesales.ActiveSalesFragment;

public final class ActivityStoreSupplier implements Function0 {
    public final int kind;
    public final ActiveSalesFragment fragment;

    public ActivityStoreSupplier(final ActiveSalesFragment obj, final int i) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 return the store, and 1 and any other value return the extras.
        // requireActivity throws if the fragment is not attached, so invoke this only while it is.
        switch (this.kind) {
            case 0:
                ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
                // getClass() here only forces a NullPointerException if the store is null.
                viewModelStore.getClass();
                return viewModelStore;
            case 1:
                CreationExtras defaultViewModelCreationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
                defaultViewModelCreationExtras.getClass();
                return defaultViewModelCreationExtras;
            case 2:
                ViewModelStore viewModelStore2 = this.fragment.requireActivity().getViewModelStore();
                viewModelStore2.getClass();
                return viewModelStore2;
            default:
                CreationExtras defaultViewModelCreationExtras2 = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
                defaultViewModelCreationExtras2.getClass();
                return defaultViewModelCreationExtras2;
        }
    }
}
