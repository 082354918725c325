/*
 * Mirrors FilterSettings field for field as a separate request type for changing a client's
 * filters. The same country, category, ads and in-app-purchase, keyword, minimum-threshold, token
 * and push-flag keys are filled by setters and written out by the JSON generator. Only fields
 * given a non-null value appear in the serialized body, so a caller can send just the settings it
 * changes.
 */
package jalnobex.json;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import java.util.List;

public final class FilterSettingsUpdate extends GenericJson {
    @Key
    private String countryId;

    @JsonString
    @Key
    private List<Long> hiddenCategories;

    @Key
    private Boolean hideAppsWithAds;

    @Key
    private Boolean hideAppsWithIap;

    @Key
    private Boolean hotPushEnabled;

    @Key
    private List<String> keywordFilter;

    @Key
    private Integer minDiscount;

    @Key
    private Integer minDownloads;

    @Key
    private Double minRating;

    @Key
    private Integer minWatchCount;

    /**
     * Uses the same string encoding as hiddenCategories, applied to each id in the push-enabled
     * list.
     */
    @JsonString
    @Key
    private List<Long> pushEnabledCategories;

    @Key
    private String token;

    @Key
    private Boolean wlPushEnabled;

        public final GenericData a_6() {
        return (FilterSettingsUpdate) super.clone();
    }

        public final void c(Object field, String name) {
        super.set(name, field);
    }

    @Override
    public final FilterSettingsUpdate clone() {
        return (FilterSettingsUpdate) super.clone();
    }

        public final GenericJson d_4() {
        return (FilterSettingsUpdate) super.clone();
    }

        public final GenericJson e(Object field, String name) {
        super.set(name, field);
        return this;
    }

    /**
     * The country id is not checked for format; the string is written exactly as given.
     */
    public final void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public final void setHiddenCategories(List hiddenCategories) {
        this.hiddenCategories = hiddenCategories;
    }

    public final void setHideAppsWithAds(Boolean hideAppsWithAds) {
        this.hideAppsWithAds = hideAppsWithAds;
    }

    public final void setHideAppsWithIap(Boolean hideAppsWithIap) {
        this.hideAppsWithIap = hideAppsWithIap;
    }

    public final void setHotPushEnabled(Boolean hotPushEnabled) {
        this.hotPushEnabled = hotPushEnabled;
    }

    /**
     * The List parameter is raw, so element types are unchecked at compile time. The caller's list
     * is kept by reference, so edits after this call change what gets serialized.
     */
    public final void setKeywordFilter(List keywordFilter) {
        this.keywordFilter = keywordFilter;
    }

    public final void setMinDiscount(Integer minDiscount) {
        this.minDiscount = minDiscount;
    }

    public final void setMinDownloads(Integer minDownloads) {
        this.minDownloads = minDownloads;
    }

    public final void setMinRating(Double minRating) {
        this.minRating = minRating;
    }

    public final void setMinWatchCount(Integer minWatchCount) {
        this.minWatchCount = minWatchCount;
    }

    public final void setPushEnabledCategories(List pushEnabledCategories) {
        this.pushEnabledCategories = pushEnabledCategories;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setWlPushEnabled(Boolean wlPushEnabled) {
        this.wlPushEnabled = wlPushEnabled;
    }
}
