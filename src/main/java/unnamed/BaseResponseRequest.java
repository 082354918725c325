/*
 * Builds an API request to the baseresponse/{clientSessionId} path and parses its reply as
 * ApiResponseBase. The session id kept in the @Key field fills the path template. All three
 * parameter setters route into setParameterValue, but they take the name and the value in
 * differing orders.
 */
package unnamed;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.google.common.base.Preconditions;

public final class BaseResponseRequest extends ApiRequest {

    @Key
    private String clientSessionId;

    public BaseResponseRequest(ApiClient apiClient, String str, GuaranteeStrength guaranteeStrength) {
        super(apiClient, "baseresponse/{clientSessionId}", guaranteeStrength, ApiResponseBase.class);
        Preconditions.i(str, "Required parameter clientSessionId must be specified.");
        this.clientSessionId = str;
    }

    @Override
    public final void set(String str, Object obj) {
        // The argument order flips here, because setParameterValue takes the value first.
        setParameterValue(obj, str);
    }

    @Override
    public final AbstractGoogleClientRequest h(Object obj, String str) {
        setParameterValue(obj, str);
        return this;
    }

    @Override
    public final AbstractGoogleJsonClientRequest j_2(Object obj, String str) {
        setParameterValue(obj, str);
        return this;
    }
}
