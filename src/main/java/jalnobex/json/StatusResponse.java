/*
 * Carries only the common success flag and errorCode, for replies that report an outcome and
 * nothing else. Every other class here whose name ends in Response declares these two fields
 * itself rather than extending this class.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class StatusResponse extends GenericJson {
    @Key
    private Integer errorCode;

    @Key
    private Boolean success;

        public final GenericData a_6() {
        return (StatusResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final StatusResponse clone() {
        return (StatusResponse) super.clone();
    }

        public final GenericJson d_4() {
        return (StatusResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
