package app.di;

import callbacks.ActivityCallbacks;
import dismissed.DismissedAppsActivityInjector;
import generated.GeneratedComponentMarker;
import handlers.ActivityHandler;
import main.MainActivityInjector;
import search.SearchInjector;
import settings.SettingsInjector;
import viewmodel.ViewModelFactories;

/**
 * Gathers every activity injector interface so that one component object can inject all
 * activities. ActivityComponentImpl supplies the bodies.
 */
public abstract class ActivityComponentBase implements ActivityCallbacks,
    dagger.hilt.android.internal.managers.f_2.a_2,
    ViewModelFactories.ActivityEntryPoint,
    GeneratedComponentMarker,
    DismissedAppsActivityInjector,
    SettingsInjector,
    SearchInjector,
    MainActivityInjector,
    ActivityHandler {
}
