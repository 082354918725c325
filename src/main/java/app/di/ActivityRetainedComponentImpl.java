/*
 * Component that lives across activity recreation. It builds ActivityComponentBuilder instances
 * that point back to itself and exposes one retained lifecycle object. The lifecycle comes from a
 * provider wrapped in DoubleCheck, so the object is created on first use and the same instance is
 * returned afterwards.
 */
package app.di;

import androidx.annotation.NonNull;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

    public final ActivityRetainedComponentImpl self = this;

    public final AppComponent singletonComponent;

    public Provider componentManagerFactoryProvider;

    public ActivityRetainedComponentImpl(final AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        this.componentManagerFactoryProvider
            = DoubleCheck.provider(new ActivityRetainedComponentImpl.ComponentManagerFactory<>());
    }

    @Override
    @NonNull
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    @NonNull
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The object the factory makes must implement ActivityRetainedLifecycle, or this cast throws
        // ClassCastException.
        return (ActivityRetainedLifecycle) componentManagerFactoryProvider.get();
    }

    /**
     * Creates a new RetainedLifecycleImpl on each get(); caching comes only from the DoubleCheck
     * wrapper in the constructor. The unchecked cast means T must be a supertype of
     * RetainedLifecycleImpl.
     */
    public static final class ComponentManagerFactory<T>
        implements Provider<T> {

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}
