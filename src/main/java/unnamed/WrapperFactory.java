/*
 * Creates a new model loader on every call, from the two values held by the provider source.
 */
package unnamed;

public final class WrapperFactory implements ObjectFactory {
    public final ProviderSource source;

    public WrapperFactory(ProviderSource providerSource) {
        this.source = providerSource;
    }

    @Override
    public final Object create() {
        // Reads first and second when create is called, so later changes to the source are
        // reflected in new loaders.
        ProviderSource providerSource = this.source;
        return new ModelLoaderImpl(providerSource.first, providerSource.second);
    }
}
