/*
 * Abstract type that joins the entry points for building retained components and for the fragment
 * context fix with the app's view model callbacks and the application injector.
 */
package app.di;

import callbacks.ViewModelCallbacks;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponentBase implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    GeneratedComponent,
    ViewModelCallbacks,
    ApplicationInjector {
}
