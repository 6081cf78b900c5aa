/*
 * Stand-in for the app's backend (the paths com.ralrevel.aikan.api.* post to), which can't be had.
 * A small com.sun.net.httpserver server on 127.0.0.1 with its own state: SMS codes, accounts and
 * tokens, uploaded files served back, tab lists, play options, update info and feedback. Every
 * answer is the envelope {code, msg, data}; code 0 means success.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    /** One entry of a tab list, with the field names the app's Tab reads. */
    public static class Tab {
        public String name;
        public String icon;
        public String iconHover;
        public int optionType;
        public String jump;

        public Tab(String name, String icon, String iconHover, int optionType, String jump) {
            this.name = name;
            this.icon = icon;
            this.iconHover = iconHover;
            this.optionType = optionType;
            this.jump = jump;
        }
    }

    /** An account; phone is null for a device login. */
    public static class Account {
        public final String id;
        public final String phone;
        public String nickName;
        public String headPic = "";
        public String token;

        Account(String id, String phone, String nickName) {
            this.id = id;
            this.phone = phone;
            this.nickName = nickName;
        }
    }

    /** One submitted feedback; account is the sender's id, or null when not logged in. */
    public static class Feedback {
        public final String content;
        public final String contact;
        public final String account;

        Feedback(String content, String contact, String account) {
            this.content = content;
            this.contact = contact;
            this.account = account;
        }
    }

    private static class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> accountsByKey = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Integer, List<Tab>> tabs = new HashMap<>();
    private final Map<String, Object> playOptions = new LinkedHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();

    private long latestVersionCode = 1;
    private String latestVersionName = "1.0.0";
    private String updateDescription = "";
    private String updateType = "NORMAL_UPDATE";
    private byte[] updateFile;

    public static BackendServer start() {
        BackendServer backend = new BackendServer();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Daemon workers, so a test that forgets stop() does not keep the JVM alive.
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.baseUrl = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        backend.resetDefaults();
        return backend;
    }

    /** Base URL with a trailing "/", for NetworkService.baseUrl and DefaultConstants.IMAGE_HOST. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks ----

    /** The SMS code last issued for phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized Account accountByToken(String token) {
        return accountsByToken.get(token);
    }

    /** Replaces the list answered for type (1 bottom, 2 my-home, 3 settings, 4 top). */
    public synchronized void setTabs(int type, List<Tab> list) {
        tabs.put(type, new ArrayList<>(list));
    }

    public synchronized List<Tab> tabs(int type) {
        List<Tab> list = tabs.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Sets one field of the play options (InitPlayRes names, e.g. "rewardAdTab"). */
    public synchronized void setPlayOption(String name, Object value) {
        playOptions.put(name, value);
    }

    /** The version offered to clients whose version code is lower. */
    public synchronized void setLatestVersion(long versionCode, String versionName, String description, String type) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
        updateDescription = description;
        updateType = type;
    }

    /** The bytes served as the update file. */
    public synchronized void setUpdateFile(byte[] bytes) {
        updateFile = bytes.clone();
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---- defaults, mirroring DefaultConstants (the my-home list adds two entries) ----

    private synchronized void resetDefaults() {
        tabs.put(1, new ArrayList<>(Arrays.asList(
                new Tab("剧场", icon("dj_icon_tab_theater_unselect"), icon("dj_icon_tab_theater_selected"), 7, "com.ralrevel.aikan.main.TheaterStyleFragment"),
                new Tab("追剧", icon("dj_icon_tab_chase_unselect"), icon("dj_icon_tab_chase_selected"), 7, "com.ralrevel.aikan.main.ChaseFragment"),
                new Tab("书城", icon("dj_icon_tab_chase_unselect"), icon("dj_icon_tab_chase_selected"), 7, "com.ralrevel.aikan.main.MyStoryHomeFragment"),
                new Tab("我的", icon("dj_icon_tab_mine_unselect"), icon("dj_icon_tab_mine_selected"), 7, "com.ralrevel.aikan.main.MyHomeFragment"))));
        tabs.put(2, new ArrayList<>(Arrays.asList(
                new Tab("我的历史", icon("dj_icon_my_history"), "", 3, ""),
                new Tab("我的收藏", icon("dj_icon_my_collect"), "", 4, ""),
                new Tab("设置", icon("dj_icon_my_setting"), "", 1, "com.ralrevel.aikan.drama.SettingActivity"),
                new Tab("用户反馈", icon("dj_icon_my_report"), "", 1, "com.ralrevel.aikan.drama.ReportActivity"),
                // Only the remote list names these two screens: the app has no other way into them.
                new Tab("个人资料", icon("dj_icon_my_user_info"), "", 1, "com.ralrevel.aikan.drama.UserInfoActivity"),
                new Tab("青少年模式", icon("dj_icon_my_teen_mode"), "", 1, "com.ralrevel.aikan.drama.TeenModeActivity"))));
        // The web entries point at pages this server serves, so no run leaves 127.0.0.1.
        tabs.put(3, new ArrayList<>(Arrays.asList(
                new Tab("隐私协议", "", "", 0, baseUrl + "h5/privacy-policy"),
                new Tab("用户协议", "", "", 0, baseUrl + "h5/user-agreement"),
                new Tab("系统版本", "", "", 1, "com.ralrevel.aikan.drama.VersionActivity"),
                new Tab("清理缓存", "", "", 6, ""))));
        String[][] top = {
                {"发现", "9", "15899000025"}, {"影视", "8", "15899000116"}, {"星座", "8", "15899000088"},
                {"亲子", "8", "15899000109"}, {"游戏", "8", "15899000102"}, {"音乐", "8", "15899000095"},
                {"生活", "8", "15899000081"}, {"颜值", "8", "15899000074"}, {"搞笑", "8", "15899000060"},
                {"抖音", "1", "com.ralrevel.aikan.main.MyVideoDrawFragment"},
                {"看剧", "1", "com.ralrevel.aikan.main.DrawDramaFragment"},
                {"剧场", "1", "com.ralrevel.aikan.main.TheaterStyleFragment"}};
        List<Tab> topTabs = new ArrayList<>();
        for (String[] t : top) {
            topTabs.add(new Tab(t[0], "", "", Integer.parseInt(t[1]), t[2]));
        }
        tabs.put(4, topTabs);

        playOptions.put("rewardAdMore", 10);
        playOptions.put("rewardAdFree", 20);
        playOptions.put("bannerAdRefresh", 30000);
        playOptions.put("rewardAdMoreSpecial", 0);
        for (String name : new String[] {"fullscreenAdTab", "splashAdTab", "nativeAdTab", "rewardAdTabCsj",
                "rewardAdTabOnlyCsj", "rewardAdTab", "showRewardAdDialog", "insertAdTab", "bannerAdTabDialog",
                "bannerAdTab", "drawInsertAdTab"}) {
            playOptions.put(name, false);
        }
        playOptions.put("insertAdOption", "4,8,12,16,20,24,28,32,36,40,44,48,52,56,60,64,68,72,76,80,84,88,92,96,100,104,108");
        playOptions.put("csjAdPosition", "YOUR_CSJ_AD_POSITION_ID");

        updateFile = placeholderApk();
    }

    private String icon(String name) {
        return baseUrl + "app_h5/icon/" + name + ".png";
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                handleGet(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, envelope(405, "不支持的请求方式", null));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Object answer;
            switch (path) {
                case "account/verifyCode": answer = verifyCode(json(body)); break;
                case "account/login": answer = login(json(body)); break;
                case "account/device_login": answer = deviceLogin(json(body)); break;
                case "account/modifyUser": answer = modifyUser(ex, json(body)); break;
                case "storage/uploadFile": answer = upload(ex, body); break;
                case "tab/getPlayOption": answer = playOption(); break;
                case "tab/getTabs": answer = getTabs(json(body)); break;
                case "app/checkUpdate": answer = checkUpdate(json(body)); break;
                case "report/submit": answer = submitReport(ex, json(body)); break;
                default:
                    sendJson(ex, 404, envelope(404, "接口不存在", null));
                    return;
            }
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            sendJson(ex, 200, envelope(500, "请求格式错误", null));
        } finally {
            ex.close();
        }
    }

    private void handleGet(HttpExchange ex, String path) throws IOException {
        StoredFile file = null;
        if (path.startsWith("app_h5/icon/") && path.endsWith(".png")) {
            String name = path.substring("app_h5/icon/".length(), path.length() - ".png".length());
            file = new StoredFile("image/png", solidPng(48, colourOf(name)));
        } else if (path.startsWith("files/")) {
            synchronized (this) {
                file = files.get(path.substring("files/".length()));
            }
        } else if (path.startsWith("update/") && path.endsWith(".apk")) {
            synchronized (this) {
                file = new StoredFile("application/vnd.android.package-archive", updateFile.clone());
            }
        } else if (path.startsWith("h5/")) {
            String title = path.endsWith("privacy-policy") ? "隐私协议" : path.endsWith("user-agreement") ? "用户协议" : null;
            if (title != null) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>";
                file = new StoredFile("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (file == null) {
            byte[] notFound = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, notFound.length);
            ex.getResponseBody().write(notFound);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.contentType);
        ex.sendResponseHeaders(200, file.bytes.length);
        ex.getResponseBody().write(file.bytes);
    }

    // ---- account ----

    private synchronized Object verifyCode(JsonObject req) {
        String phone = str(req, "phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return envelope(1001, "手机号格式不正确", null);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return envelope(0, "验证码已发送", ok());
    }

    private synchronized Object login(JsonObject req) {
        String phone = str(req, "phoneNumber");
        String smsCode = str(req, "smsCode");
        if (phone.isEmpty() || smsCode.isEmpty()) {
            return envelope(1002, "手机号和验证码不能为空", null);
        }
        String expected = codes.get(phone);
        if (expected == null || !expected.equals(smsCode)) {
            return envelope(1003, "验证码错误或已过期", null);
        }
        codes.remove(phone);
        Account account = accountsByKey.get("phone:" + phone);
        if (account == null) {
            account = new Account(UUID.randomUUID().toString(), phone, "用户" + phone.substring(phone.length() - 4));
            accountsByKey.put("phone:" + phone, account);
        }
        return envelope(0, "登录成功", issueToken(account));
    }

    private synchronized Object deviceLogin(JsonObject req) {
        String androidId = str(req, "androidId");
        if (androidId.isEmpty()) {
            return envelope(1004, "设备信息不完整", null);
        }
        Account account = accountsByKey.get("device:" + androidId);
        if (account == null) {
            String shortId = androidId.length() > 4 ? androidId.substring(androidId.length() - 4) : androidId;
            account = new Account(UUID.randomUUID().toString(), null, "游客" + shortId);
            accountsByKey.put("device:" + androidId, account);
        }
        return envelope(0, "登录成功", issueToken(account));
    }

    private Map<String, Object> issueToken(Account account) {
        if (account.token != null) {
            accountsByToken.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(account.token, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", account.token);
        data.put("nickName", account.nickName);
        data.put("headPic", account.headPic);
        return data;
    }

    private synchronized Account caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return accountsByToken.get(auth.substring("Bearer ".length()).trim());
    }

    private synchronized Object modifyUser(HttpExchange ex, JsonObject req) {
        Account account = caller(ex);
        if (account == null) {
            return envelope(401, "请先登录", null);
        }
        String nickName = str(req, "nickName").trim();
        if (nickName.isEmpty()) {
            return envelope(1005, "昵称不能为空", null);
        }
        account.nickName = nickName;
        account.headPic = str(req, "imageUrl");
        return envelope(0, "修改成功", ok());
    }

    // ---- storage ----

    private Object upload(HttpExchange ex, byte[] body) {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return envelope(1006, "请上传文件", null);
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        Part part = findPart(body, boundary, "file");
        if (part == null || part.bytes.length == 0) {
            return envelope(1006, "请上传文件", null);
        }
        String ext = "";
        int dot = part.fileName.lastIndexOf('.');
        if (dot >= 0 && part.fileName.length() - dot <= 6) {
            ext = part.fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        }
        String id = UUID.randomUUID().toString().replace("-", "") + ext;
        String type = part.contentType == null || part.contentType.contains("*")
                ? typeOf(ext) : part.contentType;
        synchronized (this) {
            files.put(id, new StoredFile(type, part.bytes));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", baseUrl + "files/" + id);
        return envelope(0, "上传成功", data);
    }

    private static String typeOf(String ext) {
        switch (ext.toLowerCase(Locale.ROOT)) {
            case ".png": return "image/png";
            case ".jpg":
            case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static class Part {
        String fileName = "";
        String contentType;
        byte[] bytes;
    }

    /** Finds the multipart part with the given form name. */
    private static Part findPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                return null; // closing delimiter
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                return null;
            }
            int next = indexOf(body, delimiter, headersEnd + headerEnd.length);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                    int fn = line.indexOf("filename=\"");
                    if (fn >= 0) {
                        int end = line.indexOf('"', fn + "filename=\"".length());
                        part.fileName = line.substring(fn + "filename=\"".length(), end < 0 ? line.length() : end);
                    }
                }
                int contentStart = headersEnd + headerEnd.length;
                int contentEnd = next - 2; // the CRLF before the delimiter belongs to it
                part.bytes = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
                return part;
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- tabs, play options, update, report ----

    private synchronized Object playOption() {
        return envelope(0, "ok", new LinkedHashMap<>(playOptions));
    }

    private synchronized Object getTabs(JsonObject req) {
        JsonElement type = req.get("type");
        if (type == null || !type.isJsonPrimitive()) {
            return envelope(1007, "缺少类型参数", null);
        }
        List<Tab> list = tabs.get(type.getAsInt());
        if (list == null) {
            return envelope(1008, "未知的类型", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(list));
        return envelope(0, "ok", data);
    }

    private synchronized Object checkUpdate(JsonObject req) {
        JsonElement code = req.get("versionCode");
        long clientCode = code == null || !code.isJsonPrimitive() ? 0 : code.getAsLong();
        if (latestVersionCode <= clientCode) {
            return envelope(0, "已是最新版本", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionCode", latestVersionCode);
        data.put("versionName", latestVersionName);
        data.put("updateDescription", updateDescription);
        data.put("downloadUrl", baseUrl + "update/aikan-" + latestVersionCode + ".apk");
        data.put("updateType", updateType);
        return envelope(0, "发现新版本", data);
    }

    private synchronized Object submitReport(HttpExchange ex, JsonObject req) {
        String content = str(req, "content").trim();
        if (content.isEmpty()) {
            return envelope(1009, "反馈内容不能为空", null);
        }
        if (content.length() > 500) {
            return envelope(1010, "反馈内容不能超过500字", null);
        }
        Account account = caller(ex);
        feedback.add(new Feedback(content, str(req, "contact").trim(), account == null ? null : account.id));
        return envelope(0, "感谢您的反馈", ok());
    }

    // ---- helpers ----

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", true);
        return data;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    /** A colour from the icon name, so each icon looks different but stays the same across runs. */
    private static int colourOf(String name) {
        int h = name.hashCode();
        return ((h >> 16) & 0xff) << 16 | ((h >> 8) & 0xff) << 8 | (h & 0xff);
    }

    /** A size x size PNG of one RGB colour: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] solidPng(int size, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, size);
        putInt(ihdr, 4, size);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** Default update file: a small zip (an APK's container format) naming the version. */
    private byte[] placeholderApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("aikan " + latestVersionName + " (" + latestVersionCode + ")").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
