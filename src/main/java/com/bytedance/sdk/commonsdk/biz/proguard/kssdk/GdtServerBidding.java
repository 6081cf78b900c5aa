package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache;
import com.evvanor.adsdk.util.AdUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * GDT server-side bidding. fetchToken asks the ad platform for a bidding token and keeps the win (nurl) and
 * loss (lurl) notice urls that come with it in SdkCache under "nurl："/"lurl：" + trace id, so the
 * show (win) or the cache arbiter (loss) can fire them later through sendNotice.
 */
public final class GdtServerBidding {
    /** Macros in the notice urls that sendNotice fills in. */
    static final String PRICE = "__AUCTION_PRICE__";
    /**
     * Win notices use PRICE and SECOND_PRICE, loss notices use WIN_ADN and WIN_PRICE. sendNotice
     * fills only the pair that matches its result.
     */
    static final String SECOND_PRICE = "__AUCTION_SECOND_PRICE__";
    static final String WIN_ADN = "__WIN_ADN__";
    static final String WIN_PRICE = "__WIN_PRICE__";

    /**
     * Fetches a token for the GDT position posId (appId is the GDT app the position belongs to)
     * on a background thread, then hands it to callback on the main thread. Without a token (the
     * platform did not bid or could not be reached) the callback is not called, so the load
     * simply runs out its wait.
     */
    public void fetchToken(String posId, String appId, Context context, BiddingTokenListener callback) {
        // Read on the calling thread. A null context sends an empty uuid.
        final String deviceId = context == null ? "" : AdUtil.getAndroidID(context);
        Thread thread = new Thread(() -> {
            String token = null;
            try {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("posId", posId);
                body.put("appId", appId);
                body.put("uuid", deviceId);
                String answer = AdReporter.post("/api/advert/getGdtBiddingToken", body);
                // A null answer or missing data leaves token null, so the callback does not run.
                JsonObject data = answer == null ? null : new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
                if (data != null) {
                    token = text(data, "token");
                    String traceId = text(data, "traceId");
                    // Without a trace id the notice urls are not kept, so no win or loss notice
                    // can follow. A null nurl or lurl removes any old entry, because SdkCache.put
                    // treats null as remove.
                    if (traceId != null && !traceId.isEmpty()) {
                        SdkCache.getInstance().put("nurl：" + traceId, text(data, "nurl"));
                        SdkCache.getInstance().put("lurl：" + traceId, text(data, "lurl"));
                    }
                }
            } catch (Exception ex) {
                token = null;
            }
            if (token != null && !token.isEmpty() && callback != null) {
                final String result = token;
                // Posted to the main looper, so listeners may touch views.
                new Handler(Looper.getMainLooper()).post(() -> callback.onToken(result));
            }
        }, "gdt-bidding-token");
        // As a daemon, a pending request does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The trace id of a GDT ad: the "request_id" in its extra info. A list of ads gives the first
     * ad's id; null, a non-GDT object or an ad without one gives "".
     */
    public static String traceIdOf(Object ad) {
        if (ad instanceof List) {
            List<?> list = (List<?>) ad;
            // Only the first ad of a list counts; an empty list gives "".
            ad = list.isEmpty() ? null : list.get(0);
        }
        if (ad == null) {
            return "";
        }
        try {
            // The GDT ad classes share no common type, so the extra info is looked up by name.
            Method getExtraInfo = ad.getClass().getMethod("getExtraInfo");
            Object info = getExtraInfo.invoke(ad);
            // Extra info that is not a Map, or has no request_id, gives "".
            if (info instanceof Map) {
                Object requestId = ((Map<?, ?>) info).get("request_id");
                return requestId == null ? "" : requestId.toString();
            }
        } catch (Exception ignored) {
            // no extra info: not a GDT ad
        }
        return "";
    }

    /**
     * Fires a bidding notice url on a background thread. result 0 is a win: price is the winning
     * price and price2 the second price. Otherwise it is a loss: price is the winner's platform
     * and price2 the winner's price.
     */
    public static void sendNotice(int result, String url, int price, int price2) {
        // When no url was kept for the trace id, nothing is sent.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Example: a win with "p=__AUCTION_PRICE__" and price 500 gives "p=500". Macros missing
        // from the url leave it unchanged.
        final String filled = result == 0
                ? url.replace(PRICE, String.valueOf(price)).replace(SECOND_PRICE, String.valueOf(price2))
                : url.replace(WIN_ADN, String.valueOf(price)).replace(WIN_PRICE, String.valueOf(price2));
        Thread thread = new Thread(() -> {
            // Uses the shared AdReporter client, so its 5-second timeouts apply.
            try (Response ignored = AdReporter.CLIENT.newCall(new Request.Builder().url(filled).get().build()).execute()) {
                // only the call matters
            } catch (Exception ignored) {
                // a lost notice must not disturb the ad flow
            }
        }, "gdt-bidding-notice");
        thread.setDaemon(true);
        thread.start();
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        // A missing or JSON-null field gives null. A non-primitive value throws, which fetchToken
        // catches.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
