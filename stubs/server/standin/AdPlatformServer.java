/*
 * Stand-in for the ad platform server (the app's ad-aggregation back end), which can't be had.
 * A small com.sun.net.httpserver server on 127.0.0.1 with its own state: the app keys and the ad
 * network app ids, shake flags and options each one gets, the ad positions with their network
 * entries, the daily data, show, fill and event reports it receives, the GDT bidding tokens it
 * issues with their win/loss notice urls (recorded when fired) and its Baidu bids. The ad SDK
 * reaches it through Constant.ADPLATFORM_HOST, which is pointed at baseUrl().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdPlatformServer {

    /** The app key App.kt starts the ad SDK with. */
    public static final String DEFAULT_APP_KEY = "YOUR_EASDK_APP_KEY";
    /** The interstitial position the drama feed shows. */
    public static final String DEFAULT_POS_ID = "6a46ef143f324010b07daedf5eeb6331";

    public static final int GDT = 1;
    public static final int KS = 2;
    public static final int BAIDU = 3;
    public static final int CSJ = 4;

    /** What getAdvertAppId answers for one app key. */
    public static class App {
        public String baiduId;
        public String ksId;
        public String gdtId;
        public String csjId;
        public int shakeGdtEnable;
        public int shakeKsEnable;
        public int shakeBaiduEnable;
        /** Sent as a JSON string: CSJ settings and the KS content ids. */
        public final Map<String, String> options = new LinkedHashMap<>();

        public App(String baiduId, String ksId, String gdtId, String csjId) {
            this.baiduId = baiduId;
            this.ksId = ksId;
            this.gdtId = gdtId;
            this.csjId = csjId;
        }
    }

    /** One ad network entry of a position, with the field names AdListTask reads. */
    public static class Entry {
        public int adPlatform;
        public int isBiding;
        public int isBidAd;
        /** Floor for a bidding entry, the fixed price of a waterfall one. */
        public int price;
        public int group;
        /** The network's own position id; the SDK parses it as a number. */
        public String posId;
        public String appId;

        public Entry(int adPlatform, int isBiding, int price, int group, String posId, String appId) {
            this.adPlatform = adPlatform;
            this.isBiding = isBiding;
            this.isBidAd = isBiding;
            this.price = price;
            this.group = group;
            this.posId = posId;
            this.appId = appId;
        }
    }

    /** A GDT server-bidding token issued by getGdtBiddingToken; notices lists the fired urls. */
    public static class GdtBid {
        public final String traceId;
        public final String token;
        public final String posId;
        public final String appId;
        public final String uuid;
        public final String nurl;
        public final String lurl;
        /** One line per fired notice, e.g. "win price=300 second=200" or "loss winAdn=2 winPrice=300". */
        public final List<String> notices = Collections.synchronizedList(new ArrayList<>());

        GdtBid(String traceId, String token, String posId, String appId, String uuid, String nurl, String lurl) {
            this.traceId = traceId;
            this.token = token;
            this.posId = posId;
            this.appId = appId;
            this.uuid = uuid;
            this.nurl = nurl;
            this.lurl = lurl;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;

    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<String, List<Entry>> positions = new LinkedHashMap<>();
    private final List<Map<String, Object>> appIdRequests = new ArrayList<>();
    private final List<Map<String, Object>> dailyData = new ArrayList<>();
    private final List<Map<String, Object>> advertListRequests = new ArrayList<>();
    private final List<Map<String, Object>> shows = new ArrayList<>();
    private final List<Map<String, Object>> fills = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Map<String, GdtBid> gdtBids = new LinkedHashMap<>();
    private final List<Map<String, Object>> baiduBids = new ArrayList<>();
    private boolean gdtBidding = true;
    private boolean baiduBidding = true;
    private int baiduBidPrice = 250;
    private int issued;

    private AdPlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "ad-platform-standin");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/api/advert/", this::handle);
        reset();
    }

    /** Starts a server on 127.0.0.1 with a free port and the default apps and positions. */
    public static AdPlatformServer start() {
        try {
            AdPlatformServer s = new AdPlatformServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("ad platform stand-in could not start", e);
        }
    }

    /** "http://127.0.0.1:port", the value for Constant.ADPLATFORM_HOST. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Forgets everything received and restores the default app, positions and bidding. */
    public synchronized void reset() {
        apps.clear();
        positions.clear();
        appIdRequests.clear();
        dailyData.clear();
        advertListRequests.clear();
        shows.clear();
        fills.clear();
        events.clear();
        gdtBids.clear();
        baiduBids.clear();
        gdtBidding = true;
        baiduBidding = true;
        baiduBidPrice = 250;

        App app = new App("b1a2c3d4", "90010001", "1200000001", "5000001");
        app.shakeGdtEnable = 1;
        app.shakeKsEnable = 1;
        app.shakeBaiduEnable = 0;
        app.options.put("CSJ_APP_NAME", "人人爱看");
        app.options.put("KS_VIDEO_DRAW_ID", "9001000101");
        app.options.put("KS_DOUBLE_FEED_ID", "9001000102");
        app.options.put("KS_HENGBAN_FEED_ID", "9001000103");
        app.options.put("KS_SINGLE_FEED_ID", "9001000104");
        app.options.put("KS_DOUBLE_SMALL_FEED_ID", "9001000105");
        app.options.put("KS_DOUBLE_BIG_FEED_ID", "9001000106");
        apps.put(DEFAULT_APP_KEY, app);

        // The drama feed's interstitial: GDT and KS bid against each other in one round.
        List<Entry> interstitial = new ArrayList<>();
        interstitial.add(new Entry(GDT, 1, 100, 1, "3001000001", app.gdtId));
        interstitial.add(new Entry(KS, 1, 100, 1, "3002000001", app.ksId));
        positions.put(DEFAULT_POS_ID, interstitial);
    }

    // ---- configuration for tests ----

    /** The app for appKey, created empty when unknown, so a test can change its answer. */
    public synchronized App app(String appKey) {
        return apps.computeIfAbsent(appKey, k -> new App("", "", "", ""));
    }

    /** Replaces the entries of a position; an empty list makes it answer no entries. */
    public synchronized void setPosition(String posId, List<Entry> entries) {
        positions.put(posId, new ArrayList<>(entries));
    }

    /** When off, getGdtBiddingToken answers without a token (the platform does not bid). */
    public synchronized void setGdtBidding(boolean on) {
        gdtBidding = on;
    }

    /** When off, getBaiduBidding answers a lost bid. */
    public synchronized void setBaiduBidding(boolean on, int price) {
        baiduBidding = on;
        baiduBidPrice = price;
    }

    // ---- what the server received ----

    public synchronized List<Map<String, Object>> appIdRequests() {
        return new ArrayList<>(appIdRequests);
    }

    public synchronized List<Map<String, Object>> dailyData() {
        return new ArrayList<>(dailyData);
    }

    public synchronized List<Map<String, Object>> advertListRequests() {
        return new ArrayList<>(advertListRequests);
    }

    /** Show reports (AdReporter.reportShow): adType, adPlatform, cpm, posId, selfPosId, uuid, showId. */
    public synchronized List<Map<String, Object>> shows() {
        return new ArrayList<>(shows);
    }

    /** Fill reports (AdReporter.reportFill): adPlatform, cpm (-1 for no fill), selfPosId, uuid. */
    public synchronized List<Map<String, Object>> fills() {
        return new ArrayList<>(fills);
    }

    /** Event reports (AdReporter.reportEvent): event, showId. */
    public synchronized List<Map<String, Object>> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<GdtBid> gdtBids() {
        return new ArrayList<>(gdtBids.values());
    }

    /** Baidu bidding requests: posId, token, win, price. */
    public synchronized List<Map<String, Object>> baiduBids() {
        return new ArrayList<>(baiduBids);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring("/api/advert/".length());
            Object answer;
            if (name.equals("gdtBidNotice")) {
                answer = bidNotice(query(exchange.getRequestURI().getRawQuery()));
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, envelope(405, "POST only", null));
                return;
            } else {
                JsonObject body = readJson(exchange.getRequestBody());
                switch (name) {
                    case "getAdvertAppId":
                        answer = advertAppId(body);
                        break;
                    case "addAppDailyData":
                        answer = record(dailyData, body);
                        break;
                    case "getAdvertList":
                        answer = advertList(body);
                        break;
                    case "addShowData":
                        answer = record(shows, body);
                        break;
                    case "addFillData":
                        answer = record(fills, body);
                        break;
                    case "addEventData":
                        answer = record(events, body);
                        break;
                    case "getGdtBiddingToken":
                        answer = gdtToken(body);
                        break;
                    case "getBaiduBidding":
                        answer = baiduBid(body);
                        break;
                    default:
                        send(exchange, 404, envelope(404, "no such path: " + path, null));
                        return;
                }
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 400, envelope(400, "bad request: " + e.getMessage(), null));
        } finally {
            exchange.close();
        }
    }

    private synchronized Object advertAppId(JsonObject body) {
        appIdRequests.add(toMap(body));
        String appKey = text(body, "appId");
        App app = appKey == null ? null : apps.get(appKey);
        if (app == null) {
            return envelope(404, "unknown app key", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baiduId", app.baiduId);
        data.put("ksId", app.ksId);
        data.put("gdtId", app.gdtId);
        data.put("csjId", app.csjId);
        data.put("shakeGdtEnable", app.shakeGdtEnable);
        data.put("shakeKsEnable", app.shakeKsEnable);
        data.put("shakeBaiduEnable", app.shakeBaiduEnable);
        data.put("options", gson.toJson(app.options));
        return envelope(0, "ok", data);
    }

    private synchronized Object advertList(JsonObject body) {
        advertListRequests.add(toMap(body));
        String posId = text(body, "posId");
        List<Entry> entries = posId == null ? null : positions.get(posId);
        return envelope(0, "ok", entries == null ? new ArrayList<Entry>() : new ArrayList<>(entries));
    }

    private synchronized Object record(List<Map<String, Object>> into, JsonObject body) {
        into.add(toMap(body));
        return envelope(0, "ok", null);
    }

    /** Issues a token whose trace id is the token itself, with the notice urls for it. */
    private synchronized Object gdtToken(JsonObject body) {
        String posId = text(body, "posId");
        if (!gdtBidding || posId == null || posId.isEmpty()) {
            return envelope(0, "no bid", null);
        }
        issued++;
        String token = "gdt-" + issued + "-" + UUID.randomUUID().toString().replace("-", "");
        String notice = baseUrl() + "/api/advert/gdtBidNotice?traceId=" + token;
        String nurl = notice + "&result=win&price=__AUCTION_PRICE__&second=__AUCTION_SECOND_PRICE__";
        String lurl = notice + "&result=loss&winAdn=__WIN_ADN__&winPrice=__WIN_PRICE__";
        GdtBid bid = new GdtBid(token, token, posId, text(body, "appId"), text(body, "uuid"), nurl, lurl);
        gdtBids.put(token, bid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("traceId", token);
        data.put("nurl", nurl);
        data.put("lurl", lurl);
        return envelope(0, "ok", data);
    }

    private synchronized Object bidNotice(Map<String, String> query) {
        GdtBid bid = gdtBids.get(query.get("traceId"));
        if (bid == null) {
            return envelope(404, "unknown trace id", null);
        }
        String line = "win".equals(query.get("result"))
                ? "win price=" + query.get("price") + " second=" + query.get("second")
                : "loss winAdn=" + query.get("winAdn") + " winPrice=" + query.get("winPrice");
        bid.notices.add(line);
        return envelope(0, "ok", null);
    }

    private synchronized Object baiduBid(JsonObject body) {
        String token = text(body, "token");
        boolean win = baiduBidding && token != null && !token.isEmpty();
        Map<String, Object> seen = toMap(body);
        seen.put("win", win);
        seen.put("price", win ? baiduBidPrice : 0);
        baiduBids.add(seen);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("win", win);
        if (win) {
            data.put("price", baiduBidPrice);
            data.put("adm", "bd-adm-" + baiduBids.size());
        }
        return envelope(0, "ok", data);
    }

    // ---- helpers ----

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, Object> toMap(JsonObject body) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                map.put(e.getKey(), null);
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                map.put(e.getKey(), v.getAsNumber().longValue());
            } else if (v.isJsonPrimitive()) {
                map.put(e.getKey(), v.getAsString());
            } else {
                map.put(e.getKey(), v.toString());
            }
        }
        return map;
    }

    private static String text(JsonObject body, String key) {
        JsonElement v = body.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
