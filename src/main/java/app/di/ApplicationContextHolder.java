/*
 * Builder for the retained component. It keeps the AppComponent, and each build() makes a new
 * ActivityRetainedComponentImpl from it.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ApplicationContextHolder implements ActivityRetainedComponentBuilder {

    public final AppComponent singletonComponent;

    public ApplicationContextHolder(final AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public ApplicationContextHolder savedStateHandleHolder(final SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentImpl(singletonComponent);
    }

}
