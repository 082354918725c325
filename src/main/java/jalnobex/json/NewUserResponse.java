/*
 * Holds the reply to a new-user check: an isNewUser flag alongside the common success and
 * errorCode fields, each filled by the JSON parser through its @Key annotation. Getters return
 * null for any member absent from the JSON, so callers must null-check before unboxing.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class NewUserResponse extends GenericJson {
    @Key
    private Integer errorCode;

    @Key
    private Boolean isNewUser;

    @Key
    private Boolean success;

        public final GenericData a_6() {
        return (NewUserResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final NewUserResponse clone() {
        return (NewUserResponse) super.clone();
    }

        public final GenericJson d_4() {
        return (NewUserResponse) super.clone();
    }

        /**
         * Sets through GenericData like c but returns this, so calls can be chained.
         */
        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getIsNewUser() {
        return isNewUser;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
