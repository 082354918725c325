/*
 * Describes one app in a ranked list: package name, display name, developer, icon URL, current
 * watch count and watchCountIncrease. ChartsResponse and TrendingAppsResponse both hold lists of
 * it, so a field change here affects how both are parsed.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

public final class TrendingApp extends GenericJson {
    @Key
    private String developerName;

    @Key
    private String iconUrl;

    @Key
    private String name;

    @Key
    private String packageName;

    @Key
    private Integer watchCount;

    /**
     * Boxed Integer, so it is null when the server omits it, and callers must handle that before
     * unboxing.
     */
    @Key
    private Integer watchCountIncrease;

        public final GenericData a_6() {
        return (TrendingApp) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final TrendingApp clone() {
        return (TrendingApp) super.clone();
    }

        public final GenericJson d_4() {
        return (TrendingApp) super.clone();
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

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Integer getWatchCount() {
        return watchCount;
    }

    public final Integer getWatchCountIncrease() {
        return watchCountIncrease;
    }
}
