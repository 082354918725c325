/*
 * Holds the reply to a premium-status query: isPremiumUser plus success and errorCode. The parser
 * sets the @Key fields by reflection, and the getters return the boxed values unchanged. A member
 * absent from the JSON comes back as null, and in that case
 * Boolean.TRUE.equals(getIsPremiumUser()) is false.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class PremiumStatusResponse extends GenericJson {
    @Key
    private Integer errorCode;

    @Key
    private Boolean isPremiumUser;

    @Key
    private Boolean success;

        /**
         * Clones through GenericData and returns the copy under the GenericData type.
         */
        public final GenericData a_6() {
        return (PremiumStatusResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final PremiumStatusResponse clone() {
        return (PremiumStatusResponse) super.clone();
    }

        public final GenericJson d_4() {
        // The cast assumes super.clone() returns a PremiumStatusResponse; otherwise it throws
        // ClassCastException.
        return (PremiumStatusResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getIsPremiumUser() {
        return isPremiumUser;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
