package app.di;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import generated.GeneratedComponentOwner;
import net.torlatra.appsales.AppSalesApplication;

public abstract class AppSalesApplicationBase extends MultiDexApplication
    implements GeneratedComponentOwner {

    public final dagger.hilt.android.internal.managers.d componentManager = new dagger.hilt.android.internal.managers.d(
        new dagger.hilt.android.internal.managers.e_2() {
        });

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.a();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // The flag limits injection to once even if onCreate runs again. Injecting before
        // super.onCreate sets members before the base class starts.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((AppSalesApplication) this);
        }
        super.onCreate();
    }

}
