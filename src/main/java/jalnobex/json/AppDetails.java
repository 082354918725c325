/*
 * Models one app's details as the server returns them: identity strings, current and previous
 * price, a price history of PricePoint entries and a watch count. The JSON parser fills the @Key
 * fields by reflection. Getters expose every field except serverTimestamp, which can still be read
 * through GenericData, e.g. get("serverTimestamp").
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Data;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class AppDetails extends GenericJson {
    @Key
    private String currency;

    @Key
    private String developerName;

    @Key
    private String iconUrl;

    @Key
    private String name;

    @Key
    private String packageName;

    @Key
    private Double prevPrice;

    @Key
    private Double price;

    /**
     * The element type PricePoint comes from the generic signature, so each entry in the JSON
     * array is parsed into a PricePoint.
     */
    @Key
    private List<PricePoint> prices;

    @JsonString
    @Key
    private Long serverTimestamp;

    @Key
    private Integer watchCount;

    static {
        // reference the list item model class
        Data.nullOf(PricePoint.class);
    }

        public final GenericData a_6() {
        // The cast assumes super.clone() returns an AppDetails; any other type throws
        // ClassCastException.
        return (AppDetails) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final AppDetails clone() {
        return (AppDetails) super.clone();
    }

        public final GenericJson d_4() {
        return (AppDetails) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getDeveloperName() {
        return developerName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Double getPrevPrice() {
        return prevPrice;
    }

    public final Double getPrice() {
        return price;
    }

    public final List<PricePoint> getPrices() {
        return prices;
    }

    public final Integer getWatchCount() {
        return watchCount;
    }
}
