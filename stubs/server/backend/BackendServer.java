/*
 * Stand-in backend for this project: a plain working replacement of the real server.
 * It serves the three APIs the app calls, on 127.0.0.1 only:
 *   - the Go API:            POST <base>getActiveSales (form fields lid, c, hi, ha, hf, r, d, s, wc, hc)
 *   - the endpoint open API: <base>_ah/api/appSalesClientApiV3/v1/getwatchlistresponse/..., deleteAccountData
 *   - the endpoint API:      <base>_ah/api/appSalesClientApiV3/v1/<method>/... (google-api-client requests)
 * plus the app icons it names, under <base>icons/<package>.png (with or without the =s<size>-rw size suffix).
 * Answers are computed from the catalogue in Catalog and the per-session state in Session.
 * Purchases and vouchers are refused unless a test's own call marks one valid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {

    static final String API_ROOT = "/_ah/api/appSalesClientApiV3/v1/";

    /** Go API page size. */
    static final int SALES_PAGE = 6;
    /** Page size of watch list, search and chart pages. */
    static final int LIST_PAGE = 10;
    /** Number of apps in each list of getwatchlistchartsresponse. */
    static final int CHART_TOP = 10;
    static final int WATCHLIST_LIMIT = 10;
    static final int WATCHLIST_LIMIT_PREMIUM = 1000;
    /** Reference window for watch-list price changes when the client sends no previous timestamp. */
    static final long DEFAULT_CHANGE_WINDOW = 7 * 24 * Catalog.HOUR;

    // Error codes sent in errorCode / "e".
    static final int ERR_NO_SESSION = 101;
    static final int ERR_BAD_REQUEST = 105;
    static final int ERR_WATCHLIST_FULL = 110;
    static final int ERR_APP_NOT_FOUND = 115;
    static final int ERR_INVALID_PURCHASE = 120;
    static final int ERR_INVALID_VOUCHER = 121;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalog catalog;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Session.User> users = new HashMap<>();
    private final Set<String> validPurchaseTokens = new HashSet<>();
    private final Set<String> validVoucherCodes = new HashSet<>();
    private final Map<String, byte[]> icons = new HashMap<>();
    private int nextSession = 1;
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException {
        catalog = new Catalog(System.currentTimeMillis());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:&lt;port&gt;/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: validatePremiumPurchase accepts this purchase token from now on. */
    public synchronized void setValidPurchaseToken(String purchaseToken) {
        validPurchaseTokens.add(purchaseToken);
    }

    /** Test hook: redeemVoucher accepts this voucher code from now on. */
    public synchronized void setValidVoucherCode(String voucherCode) {
        validVoucherCodes.add(voucherCode);
    }

    public static void main(String[] a) throws InterruptedException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8765;
        BackendServer s = start(port);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class Request {
        String method;
        List<String> segments;
        Map<String, String> params = new HashMap<>();
        byte[] body;
        String contentType;
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            synchronized (this) {
                reply = route(req, ex.getRequestURI().getRawPath());
            }
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            JsonObject inner = new JsonObject();
            inner.addProperty("code", 500);
            inner.addProperty("message", String.valueOf(e));
            err.add("error", inner);
            reply = Reply.json(500, err);
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        req.segments = new ArrayList<>();
        // Empty segments are kept (an empty session id must not shift the later arguments).
        String[] parts = rawPath.split("/", -1);
        for (int i = 1; i < parts.length; i++) {
            if (i == parts.length - 1 && parts[i].isEmpty()) break;
            req.segments.add(decodePath(parts[i]));
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        InputStream in = ex.getRequestBody();
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase(Locale.ROOT).contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        req.body = bo.toByteArray();
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private Reply route(Request req, String rawPath) {
        List<String> seg = req.segments;
        if (rawPath.startsWith(API_ROOT) && seg.size() >= 5) {
            return endpoint(seg.get(4), seg.subList(5, seg.size()), req);
        }
        // The app asks for an icon at a size with the store's suffix: icons/<package>.png=s<size>-rw.
        String file = seg.size() == 2 && seg.get(0).equals("icons") ? seg.get(1).replaceFirst("=s\\d+-rw$", "") : "";
        if (file.endsWith(".png")) {
            String pkg = file.substring(0, file.length() - 4);
            if (catalog.find(pkg) == null) return notFound(rawPath);
            byte[] png = icons.computeIfAbsent(pkg, IconPng::forPackage);
            return new Reply(200, "image/png", png);
        }
        if (seg.size() == 1 && seg.get(0).equalsIgnoreCase("getActiveSales")) {
            return Reply.json(200, getActiveSales(req.params));
        }
        return notFound(rawPath);
    }

    private static Reply notFound(String path) {
        JsonObject err = new JsonObject();
        JsonObject inner = new JsonObject();
        inner.addProperty("code", 404);
        inner.addProperty("message", "Not found: " + path);
        err.add("error", inner);
        return Reply.json(404, err);
    }

    // ---------------------------------------------------------------------------------------
    // Go API

    /**
     * One path for three forms: the plain list (hf present), the highlights (r, d, s, wc) and
     * now-free (s = 100). Every filter that is present applies.
     */
    private JsonObject getActiveSales(Map<String, String> p) {
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        long lastId;
        Double minRating;
        Integer minDownloads, minSaving, minWatch;
        try {
            lastId = p.containsKey("lid") ? Long.parseLong(p.get("lid").trim()) : -1;
            minRating = p.containsKey("r") ? Double.valueOf(p.get("r").trim()) : null;
            minDownloads = p.containsKey("d") ? Integer.valueOf(p.get("d").trim()) : null;
            minSaving = p.containsKey("s") ? Integer.valueOf(p.get("s").trim()) : null;
            minWatch = p.containsKey("wc") ? Integer.valueOf(p.get("wc").trim()) : null;
        } catch (NumberFormatException e) {
            out.addProperty("s", false);
            out.addProperty("e", ERR_BAD_REQUEST);
            out.addProperty("er", true);
            out.addProperty("ts", now);
            return out;
        }
        boolean hideIap = Boolean.parseBoolean(p.get("hi"));
        boolean hideAds = Boolean.parseBoolean(p.get("ha"));
        boolean hideFree = Boolean.parseBoolean(p.get("hf"));
        Set<Long> hiddenCats = parseIds(p.get("hc"));
        Catalog.Currency cur = Catalog.currency(p.get("c"));
        Map<String, Integer> live = liveWatchers();

        List<Catalog.App> sales = catalog.salesNewestFirst();
        int start = 0;
        if (lastId >= 0) {
            start = sales.size();
            for (int i = 0; i < sales.size(); i++) {
                if (sales.get(i).saleId() == lastId) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        boolean endReached = true;
        for (int i = start; i < sales.size(); i++) {
            Catalog.App a = sales.get(i);
            if (hideIap && a.hasInAppPurchases) continue;
            if (hideAds && a.hasAds) continue;
            if (hideFree && a.currentUsd() == 0) continue;
            if (hiddenCats.contains(a.categoryId)) continue;
            if (minRating != null && a.rating < minRating) continue;
            if (minDownloads != null && a.downloads < minDownloads) continue;
            if (minSaving != null && a.savingPercent() < minSaving) continue;
            if (minWatch != null && Catalog.watchCount(a, live) < minWatch) continue;
            if (list.size() == SALES_PAGE) {
                endReached = false;
                break;
            }
            list.add(activeSale(a, cur, live));
        }
        out.addProperty("s", true);
        out.addProperty("e", 0);
        out.addProperty("er", endReached);
        out.addProperty("ts", now);
        out.add("as", list);
        return out;
    }

    private JsonObject activeSale(Catalog.App a, Catalog.Currency cur, Map<String, Integer> live) {
        JsonObject o = new JsonObject();
        o.addProperty("i", a.saleId());
        o.addProperty("ai", (long) a.id);
        o.addProperty("p", a.packageName);
        o.addProperty("n", a.name);
        o.addProperty("d", a.developerName);
        o.addProperty("ic", iconUrl(a));
        o.addProperty("ts", a.saleTime());
        o.addProperty("dl", a.downloads);
        o.addProperty("r", a.rating);
        o.addProperty("hi", a.hasInAppPurchases);
        o.addProperty("ha", a.hasAds);
        o.addProperty("wc", Catalog.watchCount(a, live));
        o.addProperty("pr", cur.convert(a.currentUsd()));
        o.addProperty("rp", cur.convert(a.regularUsd()));
        o.addProperty("cu", cur.code);
        o.addProperty("ta", a.tags);
        o.addProperty("c", (int) a.categoryId);
        o.addProperty("ti", a.tagIcon());
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Endpoint API and endpoint open API (both under /_ah/api/appSalesClientApiV3/v1/)

    private Reply endpoint(String method, List<String> args, Request req) {
        switch (method.toLowerCase(Locale.ROOT)) {
            case "registerclient":
                return ok(registerClient(jsonBody(req)));
            case "baseresponse":
                return ok(updateClient(arg(args, 0), jsonBody(req)));
            case "getappdetailsresponse":
                return ok(appDetails(arg(args, 0), arg(args, 1), req.params.get("clientSessionId")));
            case "getwatchlistchartsresponse":
                return ok(charts());
            case "getwatchlistchartbyrangeresponse":
                return ok(chartByRange(arg(args, 0), arg(args, 1)));
            case "getpremiumstatusresponse":
                return ok(premiumStatus(arg(args, 0)));
            case "validatepremiumpurchase":
                return ok(validatePurchase(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3)));
            case "redeemvoucher":
                return ok(redeemVoucher(arg(args, 0), arg(args, 1)));
            case "reportwrongprice":
                return ok(reportWrongPrice(arg(args, 0), arg(args, 1), arg(args, 2)));
            case "findappsbyname":
                return ok(findAppsByName(arg(args, 0), arg(args, 1), arg(args, 2)));
            case "searchapps":
                return ok(searchApps(args.isEmpty() ? req.params.get("clientSessionId") : args.get(0), jsonBody(req)));
            case "addapptowatchlist":
                return ok(addToWatchList(arg(args, 0), Collections.singletonList(arg(args, 1))));
            case "addappstowatchlist":
                return ok(addToWatchList(arg(args, 0), splitList(arg(args, 1))));
            case "appfromwatchlist":
                return ok(removeFromWatchList(arg(args, 0), arg(args, 1)));
            case "authgoogleuser":
                return ok(authGoogleUser(arg(args, 0), arg(args, 1)));
            case "disablegoogleauth":
                return ok(disableGoogleAuth(arg(args, 0)));
            case "getwatchlistresponse":
                return ok(watchList(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3)));
            case "deleteaccountdata":
                return ok(deleteAccountData(args.isEmpty() ? req.params.get("clientSessionId") : args.get(0)));
            default:
                return notFound(API_ROOT + method);
        }
    }

    private static Reply ok(JsonObject o) {
        return Reply.json(200, o);
    }

    private static String arg(List<String> args, int i) {
        return i < args.size() ? args.get(i) : null;
    }

    private static List<String> splitList(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    private static JsonObject jsonBody(Request req) {
        if (req.body == null || req.body.length == 0) return new JsonObject();
        JsonElement e = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) return new JsonObject();
        JsonObject o = e.getAsJsonObject();
        if (o.has("data") && o.get("data").isJsonObject()) return o.getAsJsonObject("data");
        return o;
    }

    private static JsonObject status(boolean success, int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errorCode", errorCode);
        return o;
    }

    /** The session for a csid; an id this server has not seen yet gets a fresh session. */
    private Session session(String csid) {
        if (csid == null || csid.isEmpty() || csid.equals("null")) return null;
        return sessions.computeIfAbsent(csid, Session::new);
    }

    private JsonObject registerClient(JsonObject body) {
        String id;
        do {
            id = "cs" + (nextSession++);
        } while (sessions.containsKey(id));
        Session s = session(id);
        applySettings(s.settings, body);
        JsonObject o = status(true, 0);
        o.addProperty("sessionId", id);
        return o;
    }

    private JsonObject updateClient(String csid, JsonObject body) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        applySettings(s.settings, body);
        return status(true, 0);
    }

    private static void applySettings(Session.Settings st, JsonObject b) {
        if (has(b, "token")) st.token = b.get("token").getAsString();
        if (has(b, "countryId")) st.countryId = b.get("countryId").getAsString().toLowerCase(Locale.ROOT);
        if (has(b, "hotPushEnabled")) st.hotPushEnabled = b.get("hotPushEnabled").getAsBoolean();
        if (has(b, "wlPushEnabled")) st.wlPushEnabled = b.get("wlPushEnabled").getAsBoolean();
        if (has(b, "minDiscount")) st.minDiscount = b.get("minDiscount").getAsInt();
        if (has(b, "minWatchCount")) st.minWatchCount = b.get("minWatchCount").getAsInt();
        if (has(b, "minRating")) st.minRating = b.get("minRating").getAsDouble();
        if (has(b, "minDownloads")) st.minDownloads = b.get("minDownloads").getAsInt();
        if (has(b, "hideAppsWithIap")) st.hideAppsWithIap = b.get("hideAppsWithIap").getAsBoolean();
        if (has(b, "hideAppsWithAds")) st.hideAppsWithAds = b.get("hideAppsWithAds").getAsBoolean();
        if (b.has("hiddenCategories")) readIds(b.get("hiddenCategories"), st.hiddenCategories);
        if (b.has("pushEnabledCategories")) readIds(b.get("pushEnabledCategories"), st.pushEnabledCategories);
        if (b.has("keywordFilter")) {
            st.keywordFilter.clear();
            if (b.get("keywordFilter").isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray("keywordFilter")) st.keywordFilter.add(e.getAsString());
            }
        }
    }

    private static boolean has(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull();
    }

    /** Ids arrive as JSON strings of digits (@JsonString Long) or as numbers. */
    private static void readIds(JsonElement e, List<Long> into) {
        into.clear();
        if (e == null || !e.isJsonArray()) return;
        for (JsonElement x : e.getAsJsonArray()) {
            into.add(Long.parseLong(x.getAsString().trim()));
        }
    }

    private static Set<Long> parseIds(String csv) {
        Set<Long> out = new HashSet<>();
        if (csv == null) return out;
        for (String p : csv.split(",")) {
            String t = p.trim();
            if (!t.isEmpty()) {
                try {
                    out.add(Long.parseLong(t));
                } catch (NumberFormatException ignored) {
                    // not a category id
                }
            }
        }
        return out;
    }

    /** How many watch lists (sessions signed in as one user share one) hold each package. */
    private Map<String, Integer> liveWatchers() {
        Map<Map<String, Long>, Boolean> seen = new IdentityHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (Session s : sessions.values()) {
            if (seen.put(s.watchList, Boolean.TRUE) != null) continue;
            for (String pkg : s.watchList.keySet()) counts.merge(pkg, 1, Integer::sum);
        }
        for (Session.User u : users.values()) {
            if (seen.put(u.watchList, Boolean.TRUE) != null) continue;
            for (String pkg : u.watchList.keySet()) counts.merge(pkg, 1, Integer::sum);
        }
        return counts;
    }

    private String iconUrl(Catalog.App a) {
        return baseUrl() + "icons/" + a.packageName + ".png";
    }

    private JsonObject appDetails(String pkg, String countryId, String csid) {
        long now = System.currentTimeMillis();
        Catalog.App a = catalog.find(pkg);
        if (a == null) return status(false, ERR_APP_NOT_FOUND);
        Session s = session(csid);
        Catalog.Currency cur = Catalog.currency(countryId);
        JsonObject d = new JsonObject();
        d.addProperty("packageName", a.packageName);
        d.addProperty("name", a.name);
        d.addProperty("developerName", a.developerName);
        d.addProperty("iconUrl", iconUrl(a));
        d.addProperty("currency", cur.code);
        d.addProperty("price", cur.convert(a.currentUsd()));
        d.addProperty("prevPrice", cur.convert(a.previousUsd()));
        d.addProperty("watchCount", Catalog.watchCount(a, liveWatchers()));
        d.addProperty("serverTimestamp", Long.toString(now));
        JsonArray prices = new JsonArray();
        for (Catalog.PricePoint pp : a.history) {
            JsonObject p = new JsonObject();
            p.addProperty("price", cur.convert(pp.usd));
            p.addProperty("timestamp", Long.toString(pp.time));
            prices.add(p);
        }
        d.add("prices", prices);
        JsonObject o = status(true, 0);
        o.addProperty("watchedByClient", s != null && s.watchList.containsKey(a.packageName));
        o.addProperty("serverTimestamp", Long.toString(now));
        o.add("appDetails", d);
        return o;
    }

    private JsonObject trendingApp(Catalog.App a, int rangeDays, Map<String, Integer> live) {
        JsonObject o = new JsonObject();
        o.addProperty("packageName", a.packageName);
        o.addProperty("name", a.name);
        o.addProperty("developerName", a.developerName);
        o.addProperty("iconUrl", iconUrl(a));
        o.addProperty("watchCount", Catalog.watchCount(a, live));
        o.addProperty("watchCountIncrease", Catalog.increase(a, rangeDays, live));
        return o;
    }

    private JsonArray chartArray(List<Catalog.App> apps, int rangeDays, Map<String, Integer> live) {
        JsonArray arr = new JsonArray();
        for (Catalog.App a : apps) arr.add(trendingApp(a, rangeDays, live));
        return arr;
    }

    private JsonObject charts() {
        Map<String, Integer> live = liveWatchers();
        JsonObject o = status(true, 0);
        o.add("charts48h", chartArray(Catalog.page(catalog.chart(2, live), 0, CHART_TOP), 2, live));
        o.add("charts30d", chartArray(Catalog.page(catalog.chart(30, live), 0, CHART_TOP), 30, live));
        o.add("charts1y", chartArray(Catalog.page(catalog.chart(365, live), 0, CHART_TOP), 365, live));
        return o;
    }

    private JsonObject chartByRange(String rangeArg, String pageArg) {
        int range, page;
        try {
            range = Integer.parseInt(rangeArg);
            page = Integer.parseInt(pageArg);
        } catch (NumberFormatException e) {
            return status(false, ERR_BAD_REQUEST);
        }
        Map<String, Integer> live = liveWatchers();
        List<Catalog.App> all = catalog.chart(range, live);
        JsonObject o = status(true, 0);
        o.addProperty("endReached", (Math.max(0, page) + 1) * LIST_PAGE >= all.size());
        o.add("apps", chartArray(Catalog.page(all, page, LIST_PAGE), range, live));
        return o;
    }

    private JsonObject premiumStatus(String csid) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        JsonObject o = status(true, 0);
        o.addProperty("isPremiumUser", s.premium);
        return o;
    }

    private JsonObject validatePurchase(String csid, String token, String sku, String orderId) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (token == null || sku == null || orderId == null || !validPurchaseTokens.contains(token)) {
            return status(false, ERR_INVALID_PURCHASE);
        }
        s.premium = true;
        s.premiumSku = sku;
        return status(true, 0);
    }

    private JsonObject redeemVoucher(String csid, String code) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (code == null || !validVoucherCodes.contains(code)) return status(false, ERR_INVALID_VOUCHER);
        s.premium = true;
        return status(true, 0);
    }

    private JsonObject reportWrongPrice(String csid, String pkg, String country) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (catalog.find(pkg) == null) return status(false, ERR_APP_NOT_FOUND);
        s.wrongPriceReports.add(pkg + "/" + country);
        return status(true, 0);
    }

    private JsonObject searchResult(Catalog.App a, Session s, Map<String, Integer> live) {
        JsonObject o = new JsonObject();
        o.addProperty("packageName", a.packageName);
        o.addProperty("name", a.name);
        o.addProperty("developerName", a.developerName);
        o.addProperty("iconUrl", iconUrl(a));
        o.addProperty("watchCount", Catalog.watchCount(a, live));
        o.addProperty("isWatchedByClient", s.watchList.containsKey(a.packageName));
        return o;
    }

    private JsonObject search(Session s, String query, int page) {
        Map<String, Integer> live = liveWatchers();
        List<Catalog.App> hits = catalog.search(query, live);
        JsonArray arr = new JsonArray();
        for (Catalog.App a : Catalog.page(hits, page, LIST_PAGE)) arr.add(searchResult(a, s, live));
        JsonObject o = status(true, 0);
        o.addProperty("endReached", (Math.max(0, page) + 1) * LIST_PAGE >= hits.size());
        o.add("apps", arr);
        return o;
    }

    private JsonObject findAppsByName(String csid, String name, String pageArg) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        int page;
        try {
            page = Integer.parseInt(pageArg);
        } catch (NumberFormatException e) {
            return status(false, ERR_BAD_REQUEST);
        }
        return search(s, name, page);
    }

    private JsonObject searchApps(String csid, JsonObject body) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        int page = has(body, "page") ? body.get("page").getAsInt() : 0;
        String query = has(body, "query") ? body.get("query").getAsString() : "";
        return search(s, query, page);
    }

    private JsonObject appCount(Session s, boolean success, int errorCode) {
        JsonObject o = status(success, errorCode);
        o.addProperty("appCount", s.watchList.size());
        o.addProperty("limit", s.premium ? WATCHLIST_LIMIT_PREMIUM : WATCHLIST_LIMIT);
        return o;
    }

    private JsonObject addToWatchList(String csid, List<String> packages) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        int limit = s.premium ? WATCHLIST_LIMIT_PREMIUM : WATCHLIST_LIMIT;
        boolean anyKnown = false;
        for (String pkg : packages) {
            if (catalog.find(pkg) == null) continue;
            anyKnown = true;
            if (s.watchList.containsKey(pkg)) continue;
            if (s.watchList.size() >= limit) return appCount(s, false, ERR_WATCHLIST_FULL);
            s.watchList.put(pkg, System.currentTimeMillis());
        }
        if (!anyKnown) return appCount(s, false, ERR_APP_NOT_FOUND);
        return appCount(s, true, 0);
    }

    private JsonObject removeFromWatchList(String csid, String pkg) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (catalog.find(pkg) == null) return appCount(s, false, ERR_APP_NOT_FOUND);
        s.watchList.remove(pkg);
        return appCount(s, true, 0);
    }

    private JsonObject authGoogleUser(String csid, String googleUserToken) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (googleUserToken == null || googleUserToken.isEmpty()) return status(false, ERR_BAD_REQUEST);
        Session.User u = users.get(googleUserToken);
        boolean isNew = u == null;
        if (isNew) {
            u = new Session.User(googleUserToken);
            users.put(googleUserToken, u);
        }
        if (s.watchList != u.watchList) {
            for (Map.Entry<String, Long> e : s.watchList.entrySet()) u.watchList.putIfAbsent(e.getKey(), e.getValue());
        }
        s.user = u;
        s.watchList = u.watchList;
        JsonObject o = status(true, 0);
        o.addProperty("isNewUser", isNew);
        return o;
    }

    private JsonObject disableGoogleAuth(String csid) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (s.user != null) {
            s.watchList = new LinkedHashMap<>(s.user.watchList);
            s.user = null;
        }
        return status(true, 0);
    }

    private JsonObject deleteAccountData(String csid) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        if (s.user != null) {
            users.remove(s.user.token);
            for (Session other : sessions.values()) {
                if (other != s && other.user == s.user) {
                    other.user = null;
                    other.watchList = new LinkedHashMap<>();
                }
            }
            s.user = null;
        }
        s.watchList = new LinkedHashMap<>();
        s.wrongPriceReports.clear();
        return status(true, 0);
    }

    /**
     * Watch list page. priceChange: 2 = the latest change lowered the price, 1 = raised it,
     * 0 = no change since the reference time (the client's previous timestamp, or the last
     * 7 days when it sends none). Sorted: lowered, raised, unchanged; then by name. The answer's
     * priceChangeTimestamp is that reference: the client sends it back for the next pages, so that
     * every page sorts alike.
     */
    private JsonObject watchList(String csid, String prevArg, String pageArg, String countryId) {
        Session s = session(csid);
        if (s == null) return status(false, ERR_NO_SESSION);
        long now = System.currentTimeMillis();
        long prevTs;
        int page;
        try {
            prevTs = Long.parseLong(prevArg);
            page = Integer.parseInt(pageArg);
        } catch (NumberFormatException e) {
            return status(false, ERR_BAD_REQUEST);
        }
        long reference = prevTs > 0 ? prevTs : now - DEFAULT_CHANGE_WINDOW;
        Catalog.Currency cur = Catalog.currency(countryId);
        Map<String, Integer> live = liveWatchers();
        List<Catalog.App> apps = new ArrayList<>();
        for (String pkg : s.watchList.keySet()) {
            Catalog.App a = catalog.find(pkg);
            if (a == null) continue;
            apps.add(a);
        }
        apps.sort((x, y) -> {
            int cx = priceChange(x, reference), cy = priceChange(y, reference);
            int rx = cx == 2 ? 0 : cx == 1 ? 1 : 2, ry = cy == 2 ? 0 : cy == 1 ? 1 : 2;
            if (rx != ry) return Integer.compare(rx, ry);
            return x.name.compareToIgnoreCase(y.name);
        });
        JsonArray arr = new JsonArray();
        for (Catalog.App a : Catalog.page(apps, page, LIST_PAGE)) {
            double price = cur.convert(a.currentUsd());
            double prev = cur.convert(a.previousUsd());
            JsonObject o = new JsonObject();
            o.addProperty("currency", cur.code);
            o.addProperty("developerName", a.developerName);
            o.addProperty("iconUrl", iconUrl(a));
            o.addProperty("name", a.name);
            o.addProperty("packageName", a.packageName);
            o.addProperty("prevPrice", prev);
            o.addProperty("price", price);
            o.addProperty("priceChange", priceChange(a, reference));
            o.addProperty("saving", prev > 0 ? (int) Math.round((prev - price) * 100.0 / prev) : 0);
            o.addProperty("watchCount", Catalog.watchCount(a, live));
            arr.add(o);
        }
        JsonObject o = status(true, 0);
        o.addProperty("endReached", (Math.max(0, page) + 1) * LIST_PAGE >= apps.size());
        o.addProperty("isLoggedIn", s.loggedIn());
        o.addProperty("priceChangeTimestamp", reference);
        o.addProperty("serverTimestamp", now);
        o.add("watchlistApps", arr);
        return o;
    }

    private static int priceChange(Catalog.App a, long reference) {
        if (a.lastChangeTime() <= reference) return 0;
        if (a.currentUsd() < a.previousUsd()) return 2;
        if (a.currentUsd() > a.previousUsd()) return 1;
        return 0;
    }
}
