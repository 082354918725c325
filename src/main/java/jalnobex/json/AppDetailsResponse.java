/*
 * Wraps the reply for a single app lookup: the nested AppDetails object, whether the calling
 * client watches the app, a server timestamp, and the common success and errorCode flags. The
 * parser builds the nested object from the appDetails JSON member because the field's declared
 * type is AppDetails.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class AppDetailsResponse extends GenericJson {
    @Key
    private AppDetails appDetails;

    @Key
    private Integer errorCode;

    @JsonString
    @Key
    private Long serverTimestamp;

    @Key
    private Boolean success;

    @Key
    private Boolean watchedByClient;

        public final GenericData a_6() {
        return (AppDetailsResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final AppDetailsResponse clone() {
        return (AppDetailsResponse) super.clone();
    }

        public final GenericJson d_4() {
        return (AppDetailsResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final AppDetails getAppDetails() {
        return appDetails;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Long getServerTimestamp() {
        return serverTimestamp;
    }

    public final Boolean getSuccess() {
        return success;
    }

    public final Boolean getWatchedByClient() {
        return watchedByClient;
    }
}
