package app.di;

/**
 * Holds only the singleton component and no other state.
 */
public final class ApplicationContextHolder {

    public final AppComponent singletonComponent;

    public ApplicationContextHolder(final AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

}
