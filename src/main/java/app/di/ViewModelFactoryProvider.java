package app.di;

import factories.ViewModelFactoryComponent;

/**
 * Handed to the view model factory builder. It holds the same component pair as the activity
 * component that creates it.
 */
public final class ViewModelFactoryProvider implements ViewModelFactoryComponent {

    public final AppComponent singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ViewModelFactoryProvider(final AppComponent singletonComponent,
            final ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
