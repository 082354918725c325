package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

/**
 * Fields stay null for keys absent from the reply, so check getSessionId() for null before use.
 */
public final class SessionResponse extends GenericJson {
    @Key
    private Integer errorCode;

    @Key
    private String sessionId;

    @Key
    private Boolean success;

    @Override
    public final GenericData a_6() {
        return (SessionResponse) super.d_4();
    }

    @Override
    public final void c(Object field, String name) {
        super.e(field, name);
    }

    @Override
    public final Object clone() {
        return (SessionResponse) super.d_4();
    }

    @Override
    public final GenericJson d_4() {
        // The cast assumes super.d_4() returns a SessionResponse; any other type throws
        // ClassCastException.
        return (SessionResponse) super.d_4();
    }

    @Override
    public final GenericJson e(Object field, String name) {
        super.e(field, name);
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
