package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class GetWatchListChartsResponse extends GenericJson {

    @Key
    private List<StoreAppInfo> charts1y;

    @Key
    private List<StoreAppInfo> charts30d;

    @Key
    private List<StoreAppInfo> charts48h;

    @Key
    private Integer errorCode;

    @Key
    private Boolean success;

    @Override
    public final GenericData a_3() {
        return (GetWatchListChartsResponse) super.d_3();
    }

    @Override // com.google.api.client.json.GenericJson, com.google.api.client.util.GenericData
    public final void c(String str, Object obj) {
        // A set by name delegates to g with the arguments swapped; g stores the value and returns
        // this for chaining.
        super.g(obj, str);
    }

    @Override
    public final Object clone() {
        return (GetWatchListChartsResponse) super.d_3();
    }

    @Override
    public final GenericJson d_3() {
        return (GetWatchListChartsResponse) super.d_3();
    }

    @Override // com.google.api.client.json.GenericJson
    public final GenericJson g(Object obj, String str) {
        super.g(obj, str);
        return this;
    }

    /**
     * These getters return null when the key was absent from the parsed JSON, so callers must
     * null-check.
     */
    public final List getCharts1y() {
        return this.charts1y;
    }

    public final List getCharts30d() {
        return this.charts30d;
    }

    public final List getCharts48h() {
        return this.charts48h;
    }

    public final Integer getErrorCode() {
        return this.errorCode;
    }

    public final Boolean getSuccess() {
        return this.success;
    }

    static {
        // Calls Data.h with StoreAppInfo once per list field; the three calls are identical.
        Data.h(StoreAppInfo.class);
        Data.h(StoreAppInfo.class);
        Data.h(StoreAppInfo.class);
    }
}
