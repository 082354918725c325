/*
 * Returns a page of WatchedApp entries with an endReached flag and the shared success and
 * errorCode fields. It has the same shape as TrendingAppsResponse but holds WatchedApp elements.
 * The element type comes from the field's generic signature, so changing it to another model class
 * changes what the parser builds.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class WatchedAppsResponse extends GenericJson {
    @Key
    private List<WatchedApp> apps;

    @Key
    private Boolean endReached;

    @Key
    private Integer errorCode;

    @Key
    private Boolean success;

    static {
        // reference the list item model class
        Data.nullOf(WatchedApp.class);
    }

        public final GenericData a_6() {
        return (WatchedAppsResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final WatchedAppsResponse clone() {
        return (WatchedAppsResponse) super.clone();
    }

        public final GenericJson d_4() {
        return (WatchedAppsResponse) super.clone();
    }

        /**
         * Writes the value through set and hands back this, so the result can be chained or passed
         * on as a GenericJson.
         */
        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final List<WatchedApp> getApps() {
        return apps;
    }

    public final Boolean getEndReached() {
        return endReached;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
