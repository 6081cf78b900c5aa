package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import com.evvanor.adsdk.util.Constant;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports to the ad platform: reportShow = an ad was shown, reportFill = a load filled (cpm -1 when
 * it did not), reportEvent = an interaction event of a shown ad. Each report is posted as JSON on one background thread
 * and never blocks or fails the caller.
 */
public final class AdReporter {
    /**
     * Also used for the GDT notices. The 5-second timeouts keep a dead host from holding up the
     * report queue for long.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** One daemon thread keeps the reports in order and lets the process exit. */
    private static final ExecutorService REPORTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ad-report");
        thread.setDaemon(true);
        return thread;
    });

    private AdReporter() {
    }

    /** Show report. */
    public static void reportShow(int adType, int platform, int cpm, String posId, String selfPosId, String deviceId, String showId) {
        // LinkedHashMap keeps the JSON fields in the order they are put here.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("adType", adType);
        body.put("adPlatform", platform);
        body.put("cpm", cpm);
        body.put("posId", posId);
        body.put("selfPosId", selfPosId);
        body.put("uuid", deviceId);
        body.put("showId", showId);
        send("/api/advert/addShowData", body);
    }

    /** Fill report; cpm -1 marks a failed load. */
    public static void reportFill(int platform, int cpm, String selfPosId, String deviceId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("adPlatform", platform);
        body.put("cpm", cpm);
        body.put("selfPosId", selfPosId);
        body.put("uuid", deviceId);
        send("/api/advert/addFillData", body);
    }

    /** Event report, see AdEvent for the codes. */
    public static void reportEvent(int event, String showId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("event", event);
        body.put("showId", showId);
        send("/api/advert/addEventData", body);
    }

    private static void send(String path, Map<String, Object> body) {
        // Reports run one after another. The executor's queue is unbounded, so a slow host delays
        // later reports rather than dropping them.
        REPORTS.execute(() -> {
            try {
                // Any failure, whether network or JSON, ends in this catch.
                post(path, body);
            } catch (Exception ignored) {
                // A lost report must not disturb the ad flow.
            }
        });
    }

    /**
     * Posts body as JSON to the ad platform path and returns the answer's text, or null for a
     * non-2xx answer. Blocking: call it off the main thread.
     */
    static String post(String path, Object body) throws IOException {
        RequestBody requestBody = RequestBody.create(new Gson().toJson(body), JSON);
        // Constant.ADPLATFORM_HOST is joined to path as it is, so every path starts with "/".
        Request request = new Request.Builder().url(Constant.ADPLATFORM_HOST + path).post(requestBody).build();
        // try-with-resources closes the response on every path, which frees the connection.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx answer or a missing body gives null instead of an exception; only network
            // failures throw.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        }
    }
}
