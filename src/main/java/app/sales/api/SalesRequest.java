/*
 * Serves as the base for every sales request: each call is sent as a POST to the client's base URL
 * plus the given URI template. The standard Google API query fields are declared as @Key data.
 * Extra parameters are written through applyParams, which c, g and i_4 also reach.
 */
package app.sales.api;

import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

public abstract class SalesRequest<T> extends AbstractGoogleJsonClientRequest<T>  {

    /**
     * These private fields have no setters here; applyParams(true, "prettyPrint") sets one by its
     * key.
     */
    @Key
    private String alt;

    @Key
    private String fields;

    @Key
    private String key;

    @Key("oauth_token")
    private String oauthToken;

    @Key
    private Boolean prettyPrint;

    @Key
    private String quotaUser;

    @Key
    private String userIp;

        public final AbstractGoogleClient e() {
        return (AbstractGoogleClient)h_4();
    }
        /**
         * The cast holds because the constructor accepts only a SalesApiClient.
         */
        public final AbstractGoogleJsonClient h_4() {
        return (SalesApiClient) getAbstractGoogleClient();
    }

    public SalesRequest(
            SalesApiClient client,
            String uriTemplate,
            Object content,
            Class responseClass)
    {

        super(client, "POST", uriTemplate, content, responseClass);

    }




        public void c(Object content, String name) {
        applyParams(content, name);
    }

        public AbstractGoogleClientRequest g(Object obj, String fileId) {
        return applyParams(obj, fileId);
    }

        public AbstractGoogleJsonClientRequest i_4(Object obj, String fileId) {
        return applyParams(obj, fileId);
    }

    public SalesRequest applyParams(Object content, String name) {
        // This has to be super.set: it stores the value under the parameter name.
        super.set(name, content);
        return this;
    }
}
