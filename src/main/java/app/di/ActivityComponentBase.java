/*
 * Gathers the interfaces the activity-level component must serve: the Hilt entry points for
 * fragment builders and view model factories, plus the app's activity injectors and callbacks.
 * ActivityComponentImpl extends it and supplies the methods.
 */
package app.di;

import callbacks.ActivityCallbacks;
import dismissed.DismissedAppsActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import handlers.ActivityHandler;
import main.MainActivityInjector;
import search.SearchInjector;
import settings.SettingsInjector;

public abstract class ActivityComponentBase implements ActivityCallbacks,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint,
    ActivityComponent,
    GeneratedComponent,
    DismissedAppsActivityInjector,
    SettingsInjector,
    SearchInjector,
    MainActivityInjector,
    ActivityHandler {
}
