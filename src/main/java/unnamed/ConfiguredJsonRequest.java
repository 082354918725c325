/*
 * A JSON client request that records which of its two constructors built it, and routes each
 * parameter-setting override to k.
 */
package unnamed;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.GenericJson;

public final class ConfiguredJsonRequest extends JsonClientRequest {
  public final int mode;
  /**
   * Mode 0 marks a request built from ready-made JSON HTTP content.
   */
  public ConfiguredJsonRequest(AbstractGoogleJsonClient abstractGoogleJsonClient, String str, JsonHttpContent jsonHttpContent, Class cls) {
    super(abstractGoogleJsonClient, str, jsonHttpContent, cls);
    this.mode = 0;
  }
  /**
   * Mode 1 marks a request built from a GenericJson body.
   */
  public ConfiguredJsonRequest(AbstractGoogleJsonClient abstractGoogleJsonClient, String str, GenericJson genericJson, Class cls) {
    super(abstractGoogleJsonClient, str, genericJson, cls);
    this.mode = 1;
  }
  @Override
  public final void c(String str, Object obj) {
    switch (this.mode) {
      case 0:
        k(obj, str);
        break;
      default:
        k(obj, str);
        break;
    }
  }

  @Override
  public final AbstractGoogleClientRequest h(Object obj, String str) {
    switch (this.mode) {
      case 0:
        k(obj, str);
        break;
      default:
        k(obj, str);
        break;
    }
    return this;
  }

  @Override
  public final AbstractGoogleJsonClientRequest j_2(Object obj, String str) {
    switch (this.mode) {
      case 0:
        k(obj, str);
        break;
      default:
        k(obj, str);
        break;
    }
    return this;
  }
}
