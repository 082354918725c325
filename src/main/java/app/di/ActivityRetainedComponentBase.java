package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * ActivityRetainedComponentImpl implements the retained-scope methods declared through these
 * interfaces.
 */
public abstract class ActivityRetainedComponentBase
    implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
    ActivityRetainedComponent,
    GeneratedComponent {
}
