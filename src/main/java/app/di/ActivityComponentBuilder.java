package app.di;

/**
 * Holds the singleton and retained components handed over by ActivityRetainedComponentImpl.b().
 */
public final class ActivityComponentBuilder {

    public final AppComponent singletonComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityComponentBuilder(
        final AppComponent singletonComponent,
        final ActivityRetainedComponentImpl activityRetainedComponent
    ) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

}
