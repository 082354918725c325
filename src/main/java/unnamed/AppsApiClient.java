/*
 * Builds a REST adapter with a header interceptor, a converter factory backed by an adapter
 * registry, and a client factory wrapping the given provider. It then exposes the AppsApi proxy
 * that the built adapter creates.
 */
package unnamed;

import java.util.ArrayList;

public final class AppsApiClient {

    public final AppsApi api;

    public AppsApiClient(Provider provider) {

        RestAdapterBuilder restBuilder = new RestAdapterBuilder(3);
            restBuilder.setBaseUrl("https://backend.example/_ah/api/");

            HeaderInterceptor interceptor = new HeaderInterceptor(1);

            ((ArrayList) restBuilder.interceptors).add(interceptor);

            Builder forwardHeaders = new Builder(3);

                AdapterRegistry adapterRegistry = new AdapterRegistry(forwardHeaders);

            ((ArrayList) restBuilder.converterFactories).add(new ConverterFactory(adapterRegistry));

                // HTTP client creation goes through the caller's provider, wrapped in a
                // ProviderHandler.
                restBuilder.clientFactory = new ProviderHandler(provider, 1);

                    Object api = restBuilder.build().create(AppsApi.class);

                this.api = (AppsApi) api;
    }
}
