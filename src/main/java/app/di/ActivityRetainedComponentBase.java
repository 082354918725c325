package app.di;

import generated.GeneratedComponentMarker;
import retained.ActivityRetainedEntryPoint;

/**
 * ActivityRetainedComponentImpl implements the retained-scope methods declared through these
 * interfaces.
 */
public abstract class ActivityRetainedComponentBase
    implements dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3,
    ActivityRetainedEntryPoint,
    GeneratedComponentMarker {
}
