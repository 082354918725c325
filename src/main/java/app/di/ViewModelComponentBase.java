package app.di;

import callbacks.ViewModelCallbacks;
import generated.GeneratedComponentMarker;
import singleton.SingletonEntryPoints;

/**
 * Also implements ApplicationInjector, which the application casts its generated component to.
 */
public abstract class ViewModelComponentBase implements dagger.hilt.android.internal.managers.c_2.a_2,
    SingletonEntryPoints.EntryPoint,
    GeneratedComponentMarker,
    ViewModelCallbacks,
    ApplicationInjector {
}
