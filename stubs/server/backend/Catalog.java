/*
 * Stand-in backend for this project: a plain working replacement of the real server.
 * The app catalogue the stand-in serves: a small fixed set of apps, each with a price
 * history, and everything computed from it (current price, sales, savings, charts, search).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {

    static final long HOUR = 3_600_000L;

    /** One price of an app, valid from {@code time} until the next point. Prices are in USD. */
    static final class PricePoint {
        final long time;
        final double usd;

        PricePoint(long time, double usd) {
            this.time = time;
            this.usd = usd;
        }
    }

    static final class App {
        int id;
        String packageName;
        String name;
        String developerName;
        long categoryId;
        double rating;
        int downloads;
        boolean hasInAppPurchases;
        boolean hasAds;
        String tags;
        int baseWatchCount;
        int increase48h;
        int increase30d;
        int increase1y;
        final List<PricePoint> history = new ArrayList<>();

        double currentUsd() {
            return history.get(history.size() - 1).usd;
        }

        /** Price before the latest change, or the current price when it never changed. */
        double previousUsd() {
            return history.size() < 2 ? currentUsd() : history.get(history.size() - 2).usd;
        }

        /** Time of the latest price change, or -1 when the price never changed. */
        long lastChangeTime() {
            return history.size() < 2 ? -1 : history.get(history.size() - 1).time;
        }

        /** On sale while the latest change lowered the price. */
        boolean onSale() {
            return history.size() >= 2 && currentUsd() < previousUsd();
        }

        /** Price before the current run of price drops began. */
        double regularUsd() {
            int i = history.size() - 1;
            while (i > 0 && history.get(i - 1).usd > history.get(i).usd) {
                i--;
            }
            return history.get(i).usd;
        }

        /** Index of the history point where the current sale began (the last drop). */
        int saleIndex() {
            return history.size() - 1;
        }

        long saleId() {
            return id * 1000L + saleIndex();
        }

        long saleTime() {
            return history.get(history.size() - 1).time;
        }

        int savingPercent() {
            double regular = regularUsd();
            if (regular <= 0) return 0;
            return (int) Math.round((regular - currentUsd()) * 100.0 / regular);
        }

        /** Tag icon: 1 icon pack, 2 wallpaper, 3 root, 4 theme, 5 watch face, 0 none. */
        int tagIcon() {
            String t = tags.toUpperCase(Locale.ROOT);
            if (t.contains("ICON PACK")) return 1;
            if (t.contains("WALLPAPER")) return 2;
            if (t.contains("ROOT")) return 3;
            if (t.contains("THEME")) return 4;
            if (t.contains("WATCHFACE")) return 5;
            return 0;
        }
    }

    /**
     * Currency and rate per supported country id; prices are converted from USD. The app formats a price by the
     * country id that its currency field holds (euro countries alike in German format), so code is that id.
     */
    static final class Currency {
        final String code;
        final double rate;
        final double step;

        Currency(String code, double rate, double step) {
            this.code = code;
            this.rate = rate;
            this.step = step;
        }

        /** Converts a USD price and rounds it up to the local price step, ending in 9 where cents exist. */
        double convert(double usd) {
            if (usd <= 0) return 0.0;
            double local = usd * rate;
            if (step < 1) {
                double v = Math.ceil(Math.round(local * 1000) / 100.0) / 10.0 - 0.01;
                return Math.round(v * 100) / 100.0;
            }
            return Math.ceil(local / step) * step;
        }
    }

    private static final Map<String, Currency> CURRENCIES = new HashMap<>();

    static {
        CURRENCIES.put("us", new Currency("us", 1.0, 0.01));
        CURRENCIES.put("gb", new Currency("gb", 0.8, 0.01));
        for (String eu : new String[]{"de", "fr", "it", "nl", "es", "at"}) {
            CURRENCIES.put(eu, new Currency(eu, 0.92, 0.01));
        }
        CURRENCIES.put("au", new Currency("au", 1.5, 0.01));
        CURRENCIES.put("ca", new Currency("ca", 1.35, 0.01));
        CURRENCIES.put("br", new Currency("br", 5.0, 0.01));
        CURRENCIES.put("pl", new Currency("pl", 4.0, 0.01));
        CURRENCIES.put("se", new Currency("se", 10.0, 0.01));
        CURRENCIES.put("in", new Currency("in", 80.0, 1));
        CURRENCIES.put("ru", new Currency("ru", 90.0, 1));
        CURRENCIES.put("cz", new Currency("cz", 23.0, 1));
        CURRENCIES.put("jp", new Currency("jp", 150.0, 10));
        CURRENCIES.put("kr", new Currency("kr", 1300.0, 100));
        CURRENCIES.put("tw", new Currency("tw", 31.0, 1));
    }

    static Currency currency(String countryId) {
        Currency c = countryId == null ? null : CURRENCIES.get(countryId.toLowerCase(Locale.ROOT));
        return c != null ? c : CURRENCIES.get("us");
    }

    /*
     * The data set. Columns: package | name | developer | category | rating | downloads | IAP | ads |
     * tags | watch count | watch increase 48h | 30d | 1y | price history ("hoursAgo:usd", oldest first).
     */
    private static final String[] DATA = {
        "com.example.neonicons|Neon Icon Pack|Pixel Forge|209|4.6|10000|false|false|ICON PACK|320|12|40|150|8760:1.99,24:0.99",
        "com.example.pocketchess|Pocket Chess Pro|Knight Labs|110|4.4|50000|false|false||1200|30|200|900|8000:4.99,3:0",
        "com.example.starwallpapers|Starfield Wallpapers|Nebula Studio|209|4.1|5000|true|false|WALLPAPER|85|2|10|60|9000:2.49,48:1.29",
        "com.example.rootmanager|Root Toolbox|Deep Shell|205|3.8|100000|false|true|ROOT|40|0|3|20|5000:3.99,10:1.99",
        "com.example.darktheme|Midnight Theme|Shade Works|209|4.3|1000|false|false|THEME|15|1|2|10|7000:0.99,72:0",
        "com.example.chronowatch|Chrono Watchface|Tick Tock Design|230|4.7|500|false|false|WATCHFACE|28|3|6|20|6000:1.49,5:0.49",
        "com.example.dungeonquest|Dungeon Quest|Knight Labs|103|4.5|100000|true|false||2500|150|600|2400|8760:5.99,720:3.99,2:0.99",
        "com.example.weatherpro|Weather Radar Pro|Skyline Apps|230|4.2|50000|false|true||640|20|90|400|8000:2.99",
        "com.example.notesplus|Notes Plus|Paper Trail|215|4.0|10000|false|false||210|5|30|150|8000:3.49,100:1.49,20:3.49",
        "com.example.puzzlebox|Puzzle Box|Tiny Cubes|111|3.6|1000|true|true||60|4|9|30|4000:1.99,30:0.99",
        "com.example.fitcoach|Fit Coach|Motion Health|212|4.8|500000|true|false||980|60|300|950|6000:9.99,12:4.99",
        "com.example.pixelracer|Pixel Racer|Retro Garage|118|4.4|100|false|false||8|1|2|6|3000:0.99,6:0",
        "com.example.cameraraw|Camera RAW|Lens Logic|213|4.1|50000|true|false||450|10|70|300|7000:6.99,40:2.99",
        "com.example.budgetbook|Budget Book|Coin Cave|207|4.5|100000|false|false||700|25|120|500|8760:4.49,200:4.99",
        "com.example.spaceminer|Space Miner|Orbit Games|101|4.2|10000|false|true||130|8|25|100|5000:2.99,1:1.49",
    };

    final long anchor;
    final List<App> apps = new ArrayList<>();
    final Map<String, App> byPackage = new LinkedHashMap<>();

    /** Builds the catalogue with every history time taken relative to {@code anchor} (ms). */
    Catalog(long anchor) {
        this.anchor = anchor;
        int id = 1;
        for (String row : DATA) {
            String[] f = row.split("\\|", -1);
            App a = new App();
            a.id = id++;
            a.packageName = f[0];
            a.name = f[1];
            a.developerName = f[2];
            a.categoryId = Long.parseLong(f[3]);
            a.rating = Double.parseDouble(f[4]);
            a.downloads = Integer.parseInt(f[5]);
            a.hasInAppPurchases = Boolean.parseBoolean(f[6]);
            a.hasAds = Boolean.parseBoolean(f[7]);
            a.tags = f[8];
            a.baseWatchCount = Integer.parseInt(f[9]);
            a.increase48h = Integer.parseInt(f[10]);
            a.increase30d = Integer.parseInt(f[11]);
            a.increase1y = Integer.parseInt(f[12]);
            for (String p : f[13].split(",")) {
                String[] hp = p.split(":");
                a.history.add(new PricePoint(anchor - Long.parseLong(hp[0]) * HOUR, Double.parseDouble(hp[1])));
            }
            apps.add(a);
            byPackage.put(a.packageName, a);
        }
    }

    App find(String packageName) {
        return packageName == null ? null : byPackage.get(packageName);
    }

    /** All current sales, newest first (ties: higher sale id first). */
    List<App> salesNewestFirst() {
        List<App> sales = new ArrayList<>();
        for (App a : apps) {
            if (a.onSale()) sales.add(a);
        }
        sales.sort(Comparator.comparingLong(App::saleTime).thenComparingLong(App::saleId).reversed());
        return sales;
    }

    /** Apps whose name, developer or package contains the query (case-insensitive), sorted by watch count. */
    List<App> search(String query, Map<String, Integer> liveWatchers) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<App> hits = new ArrayList<>();
        if (q.isEmpty()) return hits;
        for (App a : apps) {
            if (a.name.toLowerCase(Locale.ROOT).contains(q)
                    || a.developerName.toLowerCase(Locale.ROOT).contains(q)
                    || a.packageName.toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(a);
            }
        }
        hits.sort(Comparator.<App>comparingInt(a -> watchCount(a, liveWatchers)).reversed()
                .thenComparing(a -> a.name));
        return hits;
    }

    static int watchCount(App a, Map<String, Integer> liveWatchers) {
        return a.baseWatchCount + liveWatchers.getOrDefault(a.packageName, 0);
    }

    /**
     * Chart for a range in days (the app's retention table is 2, 30, 365): up to 2 days uses the
     * 48 h increase, up to 30 days the 30 d increase, anything else (also negative) the 1 y one.
     * Watches added through this server count in every range.
     */
    List<App> chart(int rangeDays, Map<String, Integer> liveWatchers) {
        List<App> list = new ArrayList<>();
        for (App a : apps) {
            if (increase(a, rangeDays, liveWatchers) > 0) list.add(a);
        }
        list.sort(Comparator.<App>comparingInt(a -> increase(a, rangeDays, liveWatchers)).reversed()
                .thenComparing(Comparator.<App>comparingInt(a -> watchCount(a, liveWatchers)).reversed())
                .thenComparing(a -> a.name));
        return list;
    }

    static int increase(App a, int rangeDays, Map<String, Integer> liveWatchers) {
        int base;
        if (rangeDays >= 0 && rangeDays <= 2) base = a.increase48h;
        else if (rangeDays > 2 && rangeDays <= 30) base = a.increase30d;
        else base = a.increase1y;
        return base + liveWatchers.getOrDefault(a.packageName, 0);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
