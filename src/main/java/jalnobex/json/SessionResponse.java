/*
 * Holds the reply that hands out a session: the sessionId string together with success and
 * errorCode. The HTTP client's JSON parser fills the @Key fields, and callers read them back
 * through the three getters. JSON members with no matching field go into GenericData's
 * unknown-keys map instead of failing the parse.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class SessionResponse extends GenericJson {
    @Key
    private Integer errorCode;

    @Key
    private String sessionId;

    @Key
    private Boolean success;

        public final GenericData a_6() {
        return (SessionResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final SessionResponse clone() {
        return (SessionResponse) super.clone();
    }

        public final GenericJson d_4() {
        // The cast assumes super.clone() returns a SessionResponse; any other type throws
        // ClassCastException.
        return (SessionResponse) super.clone();
    }

        /**
         * Returns this after the set, so several e calls can be chained.
         */
        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
