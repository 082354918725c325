package app.di;

/**
 * Keeps the singleton component and the owning activity component for view model components built
 * from it.
 */
public final class ViewModelComponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityComponentImpl activityComponentImpl;

    public ViewModelComponentBuilder(final AppComponent singletonComponent,
            final ActivityRetainedComponentImpl activityRetainedComponent,
            final ActivityComponentImpl activityComponentImpl) {
        this.singletonComponent = singletonComponent;
        this.activityComponentImpl = activityComponentImpl;
    }

}
