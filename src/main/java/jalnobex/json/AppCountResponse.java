/*
 * Holds a parsed JSON reply that carries an app count, a limit and the shared success and
 * errorCode fields. The Google HTTP client's JSON parser fills the @Key fields by reflection, and
 * callers read them back through the getters. The remaining methods route to GenericData's set and
 * clone.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class AppCountResponse extends GenericJson {
    @Key
    private Integer appCount;

    @Key
    private Integer errorCode;

    @Key
    private Integer limit;

    @Key
    private Boolean success;

        public final GenericData a_6() {
        return (AppCountResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final AppCountResponse clone() {
        return (AppCountResponse) super.clone();
    }

        public final GenericJson d_4() {
        // The cast assumes super.clone() returns this class; anything else throws
        // ClassCastException.
        return (AppCountResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Integer getAppCount() {
        return appCount;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Integer getLimit() {
        return limit;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
