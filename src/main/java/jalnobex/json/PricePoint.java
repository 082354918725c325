/*
 * Represents one entry of a price history list, holding a price and a timestamp. AppDetails
 * declares List<PricePoint>, so the parser creates one of these for each array element.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class PricePoint extends GenericJson {
    @Key
    private Double price;

    @JsonString
    @Key
    private Long timestamp;

        public final GenericData a_6() {
        return (PricePoint) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final PricePoint clone() {
        return (PricePoint) super.clone();
    }

        public final GenericJson d_4() {
        return (PricePoint) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final Double getPrice() {
        return price;
    }

    public final Long getTimestamp() {
        return timestamp;
    }
}
