/*
 * Builder for the view model component. Each build() returns a ViewModelMapImpl over the
 * AppComponent it was given.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelFactoryProvider implements ViewModelComponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ViewModelFactoryProvider(final AppComponent singletonComponent,
            final ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelFactoryProvider savedStateHandle(final SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelFactoryProvider viewModelLifecycle(final ViewModelLifecycle lifecycle) {
        return this;
    }

    /**
     * Each build() makes a new ViewModelMapImpl with new providers, so no provider is shared
     * between builds through this class.
     */
    @Override
    public ViewModelComponent build() {
        return new ViewModelMapImpl(singletonComponent, activityRetainedComponent);
    }
}
