package app.di;

import androidx.annotation.NonNull;

import caching.ProviderCache;
import inject.Provider;
import lifecycle.RetainedLifecycle;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

    public final ActivityRetainedComponentImpl self = this;

    public final AppComponent singletonComponent;

    public Provider componentManagerFactoryProvider;

    public ActivityRetainedComponentImpl(final AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // The factory builds a new object on every get(). Whether a() returns the same one each
        // time rests on ProviderCache.wrap.
        this.componentManagerFactoryProvider
            = ProviderCache.wrap(new ActivityRetainedComponentImpl.ComponentManagerFactory<>());
    }

    @Override
    @NonNull
    public ActivityComponentBuilder b() {
        // Passes itself so that activity components built from here share this retained component.
        return new ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    @NonNull
    public RetainedLifecycle a() {
        // The object the factory makes must implement RetainedLifecycle, or this cast throws
        // ClassCastException.
        return (RetainedLifecycle) componentManagerFactoryProvider.get();
    }

    public static final class ComponentManagerFactory<T>
        implements Provider<T> {

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) new dagger.hilt.android.internal.managers.c_2.d();
        }
    }
}
