/*
 * Returns one page of TrendingApp entries in apps, with an endReached flag plus success and
 * errorCode. The parser builds one TrendingApp for each array element, using the list's generic
 * type.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class TrendingAppsResponse extends GenericJson {
    @Key
    private List<TrendingApp> apps;

    /**
     * Null when the member is absent, so Boolean.TRUE.equals(getEndReached()) is the check that
     * avoids an unboxing NullPointerException.
     */
    @Key
    private Boolean endReached;

    @Key
    private Integer errorCode;

    @Key
    private Boolean success;

    static {
        // reference the list item model class
        Data.nullOf(TrendingApp.class);
    }

        public final GenericData a_6() {
        return (TrendingAppsResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final TrendingAppsResponse clone() {
        return (TrendingAppsResponse) super.clone();
    }

        /**
         * Makes the same clone as clone() and returns it under the GenericJson type.
         */
        public final GenericJson d_4() {
        return (TrendingAppsResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final List<TrendingApp> getApps() {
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
