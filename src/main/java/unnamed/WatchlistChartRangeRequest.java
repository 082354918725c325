/*
 * A JSON API request for the watchlist chart of one range and page, parsed into
 * GetWatchListChartByRangeResponse. The @Key fields range and page supply the {range} and {page}
 * parts of the path template.
 */
package unnamed;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

public final class WatchlistChartRangeRequest extends JsonClientRequest {

    @Key
    private Integer range;

    @Key
    private Integer page;

    public WatchlistChartRangeRequest(ApiClient client, Integer range, Integer page) {
        super(client, "getwatchlistchartbyrangeresponse/{range}/{page}", null, GetWatchListChartByRangeResponse.class);

        this.range = range;
        this.page = page;
    }

    /**
     * c, h and j_2 all store a parameter through setParameter, which takes the value before the
     * name; h and j_2 return this for chaining.
     */
    @Override
    public final void c(String name, Object value) {
        setParameter(value, name);
    }

    @Override
    public final AbstractGoogleClientRequest h(Object value, String name) {
        setParameter(value, name);
        return this;
    }

    @Override
    public final AbstractGoogleJsonClientRequest j_2(Object value, String name) {
        setParameter(value, name);
        return this;
    }
}
