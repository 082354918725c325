/*
 * Builds a Google API client request for the path
 * addAppsToWatchList/{clientSessionId}/{packageName}, whose placeholders are filled from the two
 * @Key fields set in the constructor. The three overrides all forward to putParameter and differ
 * only in argument order and in the request type they return for chaining.
 */
package unnamed;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class AddAppsToWatchListRequest extends JsonClientRequest {
  public AddAppsToWatchListRequest(ApiClient p1, String clientSessionId, ArrayList<String> packageName) {
    // The request has no content, and ApiRequestBase is the response type.
    super(p1, "addAppsToWatchList/{clientSessionId}/{packageName}", null, ApiRequestBase.class);
    {
      // Only the session id is checked, so packageName may be null.
      Preconditions.checkNotNull(clientSessionId, "Required parameter clientSessionId must be specified.");
      this.clientSessionId = clientSessionId;
      this.packageName = packageName;
    }
  }

  @Key
  private String clientSessionId;
  @Key
  private List<String> packageName;

  @Override
  public final void c(String p1, Object p2) {
    putParameter(p2, p1);
  }

  @Override
  public final AbstractGoogleClientRequest h(Object p1, String p2) {
    putParameter(p1, p2);
    return (AbstractGoogleClientRequest) this;
  }

  @Override
  public final AbstractGoogleJsonClientRequest j_2(Object p1, String p2) {
    putParameter(p1, p2);
    return (AbstractGoogleJsonClientRequest) this;
  }
}
