package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class StoreAppInfo extends GenericJson {
    /**
     * @return value or {@code null} for none
     */
    public String getDeveloperName() {
        return developerName;
    }

    @Key
    private String developerName;

    /**
     * @return value or {@code null} for none
     */
    public String getIconUrl() {
        return iconUrl;
    }

    @Key
    private String iconUrl;

    /**
     * @return value or {@code null} for none
     */
    public String getName() {
        return name;
    }

    @Key
    private String name;

    /**
     * @return value or {@code null} for none
     */
    public String getPackageName() {
        return packageName;
    }

    @Key
    private String packageName;

    /**
     * @return value or {@code null} for none
     */
    public Integer getWatchCount() {
        return watchCount;
    }

    /**
     * Integer, not int, so a missing count stays null rather than 0.
     */
    @Key
    private Integer watchCount;

    /**
     * @return value or {@code null} for none
     */
    public Integer getWatchCountIncrease() {
        return watchCountIncrease;
    }

    @Key
    private Integer watchCountIncrease;

    @Override
    public Object clone() {
        // The cast assumes the superclass copy keeps this runtime type. Otherwise it throws
        // ClassCastException.
        return (StoreAppInfo) super.d_3();
    }

    @Override
    public void c(String objectKeyName, Object objectValue) {
        // Forwards with the arguments reversed to match g's (value, key) order.
        super.g(objectValue, objectKeyName);
    }

    @Override
    public GenericJson d_3() {
        return (StoreAppInfo) super.d_3();
    }

    @Override
    public final GenericData a_3() {
        return (StoreAppInfo) super.d_3();
    }

    @Override
    public final GenericJson g(Object objectValue, String objectKeyName) {
        super.g(objectValue, objectKeyName);
        // Returns this so calls can be chained.
        return this;
    }
}
