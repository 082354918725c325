/*
 * Defines a JSON client for a sales web service on top of google-api-client, with one inner
 * request class for each remote operation. A ClientBuilder fixes the service path and builds the
 * client. Requests are then created through a client instance (client.new XRequest(...)), because
 * the request classes are inner classes that hand SalesApiClient.this up to SalesRequest. Every
 * request is a POST whose URI template placeholders are filled from its @Key fields, and the reply
 * is parsed into the response class named in its constructor. Required constructor arguments are
 * null-checked at once, so a missing one fails before any network call.
 */
package app.sales.api;

import jalnobex.json.AppCountResponse;
import jalnobex.json.AppDetailsResponse;
import jalnobex.json.ChartsResponse;
import jalnobex.json.FilterSettings;
import jalnobex.json.FilterSettingsUpdate;
import jalnobex.json.NewUserResponse;
import jalnobex.json.PremiumStatusResponse;
import jalnobex.json.SessionResponse;
import jalnobex.json.StatusResponse;
import jalnobex.json.TrendingAppsResponse;
import jalnobex.json.WatchedAppsResponse;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.util.List;

/**
 * Subclassing AbstractGoogleJsonClient gives this client the transport, JSON parser and base URL
 * (root URL plus service path) that every request built on it uses.
 */
public final class SalesApiClient extends AbstractGoogleJsonClient {
    /**
     * This path is joined after the root URL and before each request's expanded template, so the
     * BaseResponseRequest path becomes the root URL, then appSalesClientApiV3/v1/, then
     * baseresponse/ followed by the session id.
     */
    public static final String DEFAULT_SERVICE_PATH = "appSalesClientApiV3/v1/";

    static {
        // The condition needs google-api-client 1.15 or higher; 1.14 fails it, and the check runs
        // when this class is first initialised.
        Preconditions.checkArgument((GoogleUtils.MAJOR_VERSION.intValue() == 1 && GoogleUtils.MINOR_VERSION.intValue() >= 15) || GoogleUtils.MAJOR_VERSION.intValue() >= 2, "You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.25.0 of the appSalesClientApiV3 library.", new Object[]{GoogleUtils.VERSION});
    }

    /**
     * ClientBuilder.build() calls this with itself, and the library reads the transport, JSON
     * factory, URLs and initializer from that builder.
     */
    public SalesApiClient(ClientBuilder builder) {
        super(builder);
    }



    /**
     * The service path is already DEFAULT_SERVICE_PATH once the constructor runs, so a(), c() and
     * applyDefaults() change something only after another setServicePath call has replaced it.
     */
    public static final class ClientBuilder extends AbstractGoogleJsonClient.Builder {

        /**
         * a() and applyDefaults() both set the default service path, and b() runs d(). Only c() and
         * d() return the builder, so only those can be chained.
         */
                public final void a() {
            super.setServicePath(DEFAULT_SERVICE_PATH);
        }

                /**
                 * Sets the same flag as d(), which turns the library's required-parameter checks
                 * back on, but returns nothing, so it cannot be chained.
                 */
                public final void b() {
            super.setSuppressRequiredParameterChecks(false);
        }

        /**
         * The final false turns off the library's legacy data wrapper, so request bodies and
         * replies are plain JSON objects and are not nested under a data key. The initializer runs
         * on every HTTP request before it is sent.
         */
        public ClientBuilder(NetHttpTransport androidhttp, GsonFactory jsonfactory, HttpRequestInitializer initializer, String rootUrl) {
            super(androidhttp, jsonfactory, rootUrl, DEFAULT_SERVICE_PATH, initializer, false);

        }

                /**
                 * The return type is the library's base builder, so c().build() still runs the
                 * build() override through dispatch, but its result has the static type
                 * AbstractGoogleJsonClient and needs a cast to SalesApiClient.
                 */
                public final AbstractGoogleJsonClient.Builder c() {
            super.setServicePath(DEFAULT_SERVICE_PATH);
            return this;
        }

                public final AbstractGoogleJsonClient.Builder d() {
            super.setSuppressRequiredParameterChecks(false);
            return this;
        }

        /**
         * Each call creates a separate client from the builder's current settings.
         */
        @Override
        public final SalesApiClient build() {
            return new SalesApiClient(this);
        }

        public final void applyDefaults() {
            super.setServicePath(DEFAULT_SERVICE_PATH);
        }
    }



    public final class ValidatePremiumPurchaseRequest
            extends SalesRequest<StatusResponse>
    {

        @Key
        private String clientSessionId;

        @Key
        private String purchaseToken;

        @Key
        private String sku;

        @Key
        private String orderId;

        /**
         * The purchase token arrives in the parameter named content. The token, sku and orderId
         * each throw NullPointerException with the shown message when null, and the session id is
         * stored as given.
         */
        public ValidatePremiumPurchaseRequest(String argclientSessionId, String content, String argsku, String argorderId)
        {

                // No body object is passed, so everything this request sends travels in the path.
                super(SalesApiClient.this, "validatePremiumPurchase/{clientSessionId}/{purchaseToken}/{sku}/{orderId}", null, StatusResponse.class);

                this.clientSessionId = argclientSessionId;
            this.purchaseToken = ((String)com.google.common.base.Preconditions.checkNotNull(content, "Required parameter purchaseToken must be specified."));


            this.sku = ((String)com.google.common.base.Preconditions.checkNotNull(argsku, "Required parameter sku must be specified."));


            this.orderId = ((String)com.google.common.base.Preconditions.checkNotNull(argorderId, "Required parameter orderId must be specified."));

        }

        /**
         * c, g, i_4 and applyParams below all forward to SalesRequest.applyParams, which stores
         * content under the key name. Of the four, only c discards the request instead of
         * returning it.
         */
        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        /**
         * The request comes back as the raw SalesRequest type, so after chaining, execute() is
         * typed as returning Object and its result needs a cast to StatusResponse.
         */
        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Besides RegisterClientRequest, this is the only request here that carries a body: the
     * FilterSettingsUpdate is serialized as the JSON POST body, and the session id fills the
     * single path placeholder.
     */
    public final class BaseResponseRequest
            extends SalesRequest<StatusResponse>
    {

        @Key
        private String clientSessionId;

        /**
         * Neither argument is null-checked. A null update leaves the request without a body
         * object, like the path-only requests.
         */
        public BaseResponseRequest(String argclientSessionId, FilterSettingsUpdate baseResponseUpdate)
        {

            super(SalesApiClient.this, "baseresponse/{clientSessionId}", baseResponseUpdate, StatusResponse.class);

            this.clientSessionId = argclientSessionId;
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    public final class ReportWrongPriceRequest
            extends SalesRequest<StatusResponse>
    {

        @Key
        private String clientSessionId;

        @Key
        private String packageName;

        @Key
        private String countryCode;
        /**
         * The first parameter, named content, is the session id. Only packageName and countryCode
         * are checked for null.
         */
        public ReportWrongPriceRequest(String content, String argpackageName, String argcountryCode)
        {
                super(SalesApiClient.this, "reportWrongPrice/{clientSessionId}/{packageName}/{countryCode}", null, StatusResponse.class);

                this.clientSessionId  = content;
                this.packageName = ((String)com.google.common.base.Preconditions.checkNotNull(argpackageName, "Required parameter packageName must be specified."));
                this.countryCode = ((String)com.google.common.base.Preconditions.checkNotNull(argcountryCode, "Required parameter countryCode must be specified."));

        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Queries one package on the watchlist for a session and parses the reply into an
     * AppCountResponse.
     */
    public final class GetAppFromWatchlistRequest
            extends SalesRequest<AppCountResponse>
    {


        /**
         * Declaration order does not matter, because placeholders are matched by key name:
         * clientSessionId still fills the first segment even though packageName is declared first.
         */
        @Key
        private String packageName;

        @Key
        private String clientSessionId;

        public GetAppFromWatchlistRequest(String carclientSessionId, String argpackageName)
        {

                super(SalesApiClient.this, "appfromwatchlist/{clientSessionId}/{packageName}", null, AppCountResponse.class);
                this.clientSessionId = carclientSessionId;
            this.packageName = ((String)com.google.common.base.Preconditions.checkNotNull(argpackageName, "Required parameter packageName must be specified."));

        }

        /**
         * Arguments go value first and key second, so c("x", "packageName") sets packageName to x.
         */
        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    public final class RegisterClientRequest
            extends SalesRequest<SessionResponse>
    {
        /**
         * A null filterSettings is not rejected here; the request then has no body object.
         */
        public RegisterClientRequest(FilterSettings filterSettings)
        {

                super(SalesApiClient.this, "registerClient", filterSettings, SessionResponse.class);
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Sends a voucher code together with the session id as path segments and parses a
     * StatusResponse.
     */
    public final class RedeemVoucherRequest
            extends SalesRequest<StatusResponse>
    {

        @Key
        private String clientSessionId;

        @Key
        private String voucherCode;

        /**
         * Only the voucher code is null-checked; the session id is stored as given.
         */
        public RedeemVoucherRequest(String carclientSessionId, String argvoucherCode)
        {


                super(SalesApiClient.this, "redeemVoucher/{clientSessionId}/{voucherCode}", null, StatusResponse.class);

                this.clientSessionId = carclientSessionId;
            this.voucherCode = ((String)com.google.common.base.Preconditions.checkNotNull(argvoucherCode, "Required parameter voucherCode must be specified."));

        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Takes no arguments: it has no placeholders, no body and no session id, posts to a fixed path
     * and parses a ChartsResponse.
     */
    public final class GetWatchlistChartsRequest
            extends SalesRequest<ChartsResponse>
    {
        public GetWatchlistChartsRequest()
        {
                super(SalesApiClient.this, "getwatchlistchartsresponse", null,
                        ChartsResponse.class);
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Both path values are Integers, written as decimal text, so range 7 and page 2 give
     * getwatchlistchartbyrangeresponse/7/2.
     */
    public final class GetWatchlistChartByRangeRequest
            extends SalesRequest<TrendingAppsResponse>
    {

        @Key
        private Integer range;

        @Key
        private Integer page;

        /**
         * Both arguments are required and throw NullPointerException when null; the casts leave
         * the values unchanged.
         */
        public GetWatchlistChartByRangeRequest(Integer argrange, Integer argpage)
        {
                super(SalesApiClient.this, "getwatchlistchartbyrangeresponse/{range}/{page}", null, TrendingAppsResponse.class);

                this.range = ((Integer)com.google.common.base.Preconditions.checkNotNull(argrange, "Required parameter range must be specified."));
                this.page = ((Integer)com.google.common.base.Preconditions.checkNotNull(argpage, "Required parameter page must be specified."));
        }

        /**
         * Passing the name range or page replaces that Integer field. Reflection rejects a value
         * of another type, such as a String, with IllegalArgumentException.
         */
        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Looks up status by session id alone. The constructor parameter named content is that id,
     * stored without a null check, and the reply becomes a PremiumStatusResponse.
     */
    public final class GetPremiumStatusRequest
            extends SalesRequest<PremiumStatusResponse>
    {

        @Key
        private String clientSessionId;
        public GetPremiumStatusRequest(String content)
        {

                super(SalesApiClient.this, "getpremiumstatusresponse/{clientSessionId}",
                        null, PremiumStatusResponse.class);
                this.clientSessionId = content;
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Unlike the other requests with a clientSessionId field, its template has no
     * {clientSessionId} placeholder. The id is set through setClientSessionId and, when non-null,
     * is sent as a query parameter rather than as a path segment.
     */
    public final class GetAppDetailsRequest
            extends SalesRequest<AppDetailsResponse>
    {


        @Key
        private String clientSessionId;

        @Key
        private String packageName;

        @Key
        private String countryId;
        /**
         * packageName and countryId are required; for example a.b.c and DE expand to
         * getappdetailsresponse/a.b.c/DE.
         */
        public GetAppDetailsRequest(String argpackageName, String argcountryId)
        {

                super(SalesApiClient.this, "getappdetailsresponse/{packageName}/{countryId}",
                        null, AppDetailsResponse.class);
            this.packageName = ((String)com.google.common.base.Preconditions.checkNotNull(argpackageName, "Required parameter packageName must be specified."));
            this.countryId = ((String)com.google.common.base.Preconditions.checkNotNull(argcountryId, "Required parameter countryId must be specified."));
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        /**
         * Call this before the request executes, since the field is read when the URL is built. A
         * later applyParams call with the name clientSessionId overwrites it in the same way.
         */
        public final void setClientSessionId(String sessionId)
        {
            this.clientSessionId = sessionId;
        }


    }

    /**
     * Searches apps by name one page at a time and parses a WatchedAppsResponse.
     */
    public final class FindAppsByNameRequest
            extends SalesRequest<WatchedAppsResponse>
    {

        @Key
        private String clientSessionId;

        /**
         * The key is Name with a capital N to match the {Name} placeholder. applyParams must
         * therefore use Name to replace this field; the lowercase name would be stored as a
         * separate extra parameter.
         */
        @Key("Name")
        private String name;

        @Key
        private Integer page;
        /**
         * The name and the page are required, and the session id is not checked. For session s1,
         * name chess and page 0 the path is findAppsByName/s1/chess/0.
         */
        public FindAppsByNameRequest(String carclientSessionId, String argname, Integer argpage)
        {


                super(SalesApiClient.this, "findAppsByName/{clientSessionId}/{Name}/{page}", null,
                        WatchedAppsResponse.class);

                this.clientSessionId = carclientSessionId;

            this.name = ((String)com.google.common.base.Preconditions.checkNotNull(argname, "Required parameter name must be specified."));

            this.page = ((Integer)com.google.common.base.Preconditions.checkNotNull(argpage, "Required parameter page must be specified."));


        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Sends only the session id in the path, taken from the constructor argument named content,
     * and parses a StatusResponse.
     */
    public final class DisableGoogleAuthRequest
            extends SalesRequest<StatusResponse>
    {

        @Key
        private String clientSessionId;
        public DisableGoogleAuthRequest(String content)
        {
                super(SalesApiClient.this, "disableGoogleAuth/{clientSessionId}", null, StatusResponse.class);

                this.clientSessionId = content;
        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Sends the session id and a Google user token as path segments and parses a NewUserResponse.
     * Only the token is null-checked.
     */
    public final class AuthGoogleUserRequest
            extends SalesRequest<NewUserResponse>
    {



        @Key
        private String clientSessionId;

        @Key
        private String googleUserToken;
        public AuthGoogleUserRequest(String content, String argoogleUserToken)
        {


                super(SalesApiClient.this, "authGoogleUser/{clientSessionId}/{googleUserToken}", null, NewUserResponse.class);

                this.clientSessionId = content;

            this.googleUserToken = ((String)com.google.common.base.Preconditions.checkNotNull(argoogleUserToken, "Required parameter googleUserToken must be specified."));


        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * Adds several packages in one call by putting the whole list into a single path placeholder.
     */
    public final class AddAppsToWatchListRequest
            extends SalesRequest<AppCountResponse>
    {

        @Key
        private String clientSessionId;
        /**
         * The library's template expansion joins a list with commas, so the list [a.b, c.d] fills
         * {packageName} as a.b,c.d.
         */
        @Key
        private List<String> packageName;
        /**
         * checkNotNull returns the same list object, so changes made to that list before execute
         * also change the path.
         */
        public AddAppsToWatchListRequest(String carclientSessionId, List<String> argpackageName)
        {


            super(SalesApiClient.this, "addAppsToWatchList/{clientSessionId}/{packageName}", null, AppCountResponse.class);

                this.clientSessionId = carclientSessionId;
            this.packageName = ((List)com.google.common.base.Preconditions.checkNotNull(argpackageName, "Required parameter packageName must be specified."));





        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }

    /**
     * The single-package form of the list request. The field packageNames holds one String, which
     * comes from the constructor's content parameter.
     */
    public final class AddAppToWatchListRequest
            extends SalesRequest<AppCountResponse>
    {


        @Key
        private String clientSessionId;

        @Key
        private String packageNames;

        /**
         * The field and the {packageNames} placeholder must keep the same name. The content
         * argument is null-checked; the session id is not.
         */
        public AddAppToWatchListRequest(String carclientSessionId, String content)
        {
            super(SalesApiClient.this, "addAppToWatchList/{clientSessionId}/{packageNames}", null,
                    AppCountResponse.class);

                this.clientSessionId = carclientSessionId;
            this.packageNames = ((String)com.google.common.base.Preconditions.checkNotNull(content, "Required parameter packageNames must be specified."));

        }

        @Override
        public final void c(Object content, String name) {
            super.applyParams(content, name);
        }

        @Override
        public final AbstractGoogleClientRequest g(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final AbstractGoogleJsonClientRequest i_4(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }

        @Override
        public final SalesRequest applyParams(Object content, String name) {
            super.applyParams(content, name);
            return this;
        }
    }
}
