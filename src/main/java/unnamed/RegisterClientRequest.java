/*
 * Registers a client with the backend. execute copies the stored identity flags, the filter
 * thresholds and the package, keyword and category lists into a request body. It then sends the
 * body through the API client held by auth and emits the response.
 */
package unnamed;

import java.util.List;

public final class RegisterClientRequest implements Completer {
    public final String clientId;
    public final String clientVersion;
    public final boolean isDebug;
    public final boolean isPremium;
    public final AppFilter config;
    /**
     * Holds the constructor's patterns argument.
     */
    public final List packages;
    public final List keywords;
    public final List categories;
    public final ResultHolder auth;

    public RegisterClientRequest(String clientId, String clientVersion, boolean isDebug,
                                 boolean isPremium, AppFilter config,
                                 List patterns, List keywords,
                                 List categories,
                                 ResultHolder auth) {
         this.clientId = clientId;
         this.clientVersion = clientVersion;
         this.isDebug = isDebug;
         this.isPremium = isPremium;
         this.config = config;
         this.packages = patterns;
         this.keywords = keywords;
         this.categories = categories;
         this.auth = auth;
    }

    @Override
    public final void execute(Emitter emitter) {
        RegisterClientBody request = new RegisterClientBody();

        request.setClientId(this.clientId);
        request.setClientVersion(this.clientVersion);
        request.setDebug(this.isDebug);
        request.setPremium(this.isPremium);
        // The thresholds are read from config when execute runs, so any change to that object
        // before then is included.
        request.setMinRating(this.config.minRating);
        request.setMinDiscount(this.config.minDiscount);
        request.setMaxPrice(this.config.maxPrice);
        request.setMinDownloads(this.config.minDownloads);
        request.setHideAds(this.config.hideAds);
        request.setHideInAppPurchases(this.config.hideInAppPurchases);
        request.setPackages(this.packages);
        request.setKeywords(this.keywords);
        request.setCategories(this.categories);

        ApiClient client = auth.api;
        // Runs on the calling thread inside execute; if it throws, onSuccess is never reached.
        RegisterClientResponse response = (RegisterClientResponse) new ApiRequest(client, "registerClient",
                request, RegisterClientResponse.class).execute();

        // A disposed emitter receives nothing, although the request has already been sent.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(response);
        }
    }
}
