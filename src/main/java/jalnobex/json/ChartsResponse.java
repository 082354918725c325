/*
 * Carries three ranked app lists, one for each time window in the field names (48h, 30d, 1y), plus
 * success and errorCode. Each list is parsed into TrendingApp objects from its own JSON array. A
 * window missing from the reply leaves its getter returning null.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class ChartsResponse extends GenericJson {
    @Key
    private List<TrendingApp> charts1y;

    @Key
    private List<TrendingApp> charts30d;

    @Key
    private List<TrendingApp> charts48h;

    @Key
    private Integer errorCode;

    @Key
    private Boolean success;

    static {
        // reference the list item model class, once per list field
        Data.nullOf(TrendingApp.class);
        // Data.nullOf caches one placeholder null instance per class, so repeated calls for the
        // same class return that cached object and add no new state.
        Data.nullOf(TrendingApp.class);
        Data.nullOf(TrendingApp.class);
    }

        public final GenericData a_6() {
        return (ChartsResponse) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final ChartsResponse clone() {
        return (ChartsResponse) super.clone();
    }

        public final GenericJson d_4() {
        return (ChartsResponse) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final List<TrendingApp> getCharts1y() {
        return charts1y;
    }

    public final List<TrendingApp> getCharts30d() {
        return charts30d;
    }

    public final List<TrendingApp> getCharts48h() {
        return charts48h;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getSuccess() {
        return success;
    }
}
