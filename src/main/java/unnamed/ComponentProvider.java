/*
 * Lazily builds a ComponentImpl from the application's entry point on the first get() and returns
 * that same cached instance on every later call.
 */
package unnamed;

import android.app.Application;

public final class ComponentProvider implements ComponentMarker {
    public ComponentImpl component;
    public final ContextSource context;

    public ComponentProvider(ContextSource contextSource) {
        this.context = contextSource;
    }

    @Override // unnamed.ComponentMarker
    public final Object get() {
        if (this.component == null) {
            Application application = this.context.getApplication();
            boolean z = application instanceof ComponentMarker;
            Object[] objArr = new Object[1];
            objArr[0] = application.getClass();
            // The check fails, naming the application's class, unless the application implements
            // ComponentMarker; it runs before the entry-point lookup casts the application.
            AppUtils.checkState(z, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", objArr);
            // The self field of the FeatureComponent found as the application's
            // ComponentEntryPoint becomes the wrapped value.
            this.component = new ComponentImpl(((FeatureComponent) (ComponentEntryPoint) EntryPoints.get(ComponentEntryPoint.class, application)).self);
        }
        return this.component;
    }
}
