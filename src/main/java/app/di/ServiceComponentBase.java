package app.di;

import generated.GeneratedComponentMarker;
import viewmodel.ServiceEntryPoints;

/**
 * Base of ViewModelMapImpl, which supplies the view model provider map.
 */
public abstract class ServiceComponentBase implements ServiceEntryPoints.ServiceEntryPoint,
    GeneratedComponentMarker {
}
