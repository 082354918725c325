/*
 * Builder that Hilt uses for fragment components. Each build() makes a FragmentComponentImpl that
 * shares the AppComponent and the activity component this builder was created with.
 */
package app.di;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public final class ViewModelComponentBuilder implements FragmentComponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityComponentImpl activityComponentImpl;

    public ViewModelComponentBuilder(final AppComponent singletonComponent,
            final ActivityRetainedComponentImpl activityRetainedComponent,
            final ActivityComponentImpl activityComponentImpl) {
        this.singletonComponent = singletonComponent;
        this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder fragment(final Fragment fragment) {
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new FragmentComponentImpl(singletonComponent, activityComponentImpl);
    }

}
