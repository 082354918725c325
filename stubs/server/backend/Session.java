/*
 * Stand-in backend for this project: a plain working replacement of the real server.
 * State the server keeps per client session (the csid a client gets from registerClient):
 * its filter/push settings, its watch list, its login and its premium state.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Session {

    /** Settings as sent in FilterSettings / FilterSettingsUpdate. */
    static final class Settings {
        String token;
        String countryId = "us";
        boolean hotPushEnabled = true;
        boolean wlPushEnabled = true;
        int minDiscount = 40;
        int minWatchCount = 25;
        double minRating = 4.0;
        int minDownloads = 500;
        boolean hideAppsWithIap;
        boolean hideAppsWithAds = true;
        final List<Long> hiddenCategories = new ArrayList<>();
        final List<String> keywordFilter = new ArrayList<>();
        final List<Long> pushEnabledCategories = new ArrayList<>();
    }

    /** A signed-in Google user; its watch list is shared by every session signed in as that user. */
    static final class User {
        final String token;
        final Map<String, Long> watchList = new LinkedHashMap<>();

        User(String token) {
            this.token = token;
        }
    }

    final String id;
    final Settings settings = new Settings();
    /** Watched package name to the time it was added; replaced by the user's list while signed in. */
    Map<String, Long> watchList = new LinkedHashMap<>();
    User user;
    boolean premium;
    String premiumSku;
    final List<String> wrongPriceReports = new ArrayList<>();

    Session(String id) {
        this.id = id;
    }

    boolean loggedIn() {
        return user != null;
    }
}
