/*
 * Describes one app in a watch list: identity strings, icon URL, watch count and
 * isWatchedByClient. WatchedAppsResponse declares List<WatchedApp>, so the parser creates one
 * instance for each element of its apps array.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class WatchedApp extends GenericJson {
    @Key
    private String developerName;

    @Key
    private String iconUrl;

    /**
     * Declared as Boolean rather than boolean, so an absent member stays null instead of
     * defaulting to false.
     */
    @Key
    private Boolean isWatchedByClient;

    @Key
    private String name;

    @Key
    private String packageName;

    @Key
    private Integer watchCount;

        public final GenericData a_6() {
        return (WatchedApp) super.clone();
    }

        /**
         * Forwards to set(name, field); the value comes first in this method's parameters but
         * second in set.
         */
        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final WatchedApp clone() {
        return (WatchedApp) super.clone();
    }

        public final GenericJson d_4() {
        return (WatchedApp) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    public final String getDeveloperName() {
        return developerName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final Boolean getIsWatchedByClient() {
        return isWatchedByClient;
    }

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Integer getWatchCount() {
        return watchCount;
    }
}
