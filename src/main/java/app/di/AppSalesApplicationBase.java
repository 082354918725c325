/*
 * Application base that owns the app-wide component. The manager creates AppComponent through the
 * supplier on first request, and onCreate injects the application from that component before the
 * platform's onCreate runs.
 */
package app.di;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import util.text.HtmlFormatter;
import util.trace.TraceUtils;
import net.torlatra.appsales.AppSalesApplication;

public abstract class AppSalesApplicationBase extends MultiDexApplication
    implements GeneratedComponentManager<Object> {

    /**
     * The supplier passes this application to the context module, so the component it builds is
     * tied to this instance.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
        new ComponentSupplier() {
            @Override
            public Object get() {
                return new AppComponent(new HtmlFormatter(), new ApplicationContextModule(AppSalesApplicationBase.this), new TraceUtils());
            }
        });

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // The injected flag makes injection happen at most once per instance, even if onCreate
        // runs again; injection is done before super.onCreate().
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((AppSalesApplication) this);
        }
        super.onCreate();
    }

}
