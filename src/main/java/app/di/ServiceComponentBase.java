/*
 * Abstract type for the view model component, giving Hilt's view model factory access to the two
 * maps that ViewModelMapImpl builds.
 */
package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponentBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    ViewModelComponent,
    GeneratedComponent {
}
