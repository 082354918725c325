/*
 * Builds an API request whose path template disableGoogleAuth/{clientSessionId} is filled from the
 * @Key field, with the reply parsed as ApiResponseBase. The three setter overrides all pass the
 * value before the name to setParameter, and the chained ones return this for fluent use.
 */
package unnamed;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.google.common.base.Preconditions;

public final class DisableGoogleAuthRequest extends JsonClientRequest {

  @Key
  private String clientSessionId;

  public DisableGoogleAuthRequest(ApiClient apiClient, String clientSessionId) {
    super(apiClient, "disableGoogleAuth/{clientSessionId}", null, ApiResponseBase.class);
    // A null id fails at construction with this message.
    Preconditions.checkNotNull(clientSessionId, "Required parameter clientSessionId must be specified.");
    this.clientSessionId = clientSessionId;
  }

  @Override
  public final void set(String param, Object value) {
    setParameter(value, param);
  }

  @Override
  public final AbstractGoogleClientRequest setChained(Object value, String param) {
    setParameter(value, param);
    return this;
  }

  @Override
  public final AbstractGoogleJsonClientRequest setJsonChained(Object value, String param) {
    setParameter(value, param);
    return this;
  }
}
