package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client for Baidu server-side bidding: sends the SDK's bidding token for a position to the ad
 * platform, which bids on it.
 */
public final class BaiduBiddingClient {

    /**
     * Returns the bid data the ad platform answers for posId, or null when it did not bid or could
     * not be reached. Blocking: call it off the main thread.
     */
    public String requestBid(String posId, String biddingToken) {
        try {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("posId", posId);
            body.put("token", biddingToken);
            // Null here means a non-2xx answer or no body. Network errors go to the catch.
            String answer = AdReporter.post("/api/advert/getBaiduBidding", body);
            if (answer == null) {
                return null;
            }
            JsonObject data = new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
            // Missing data, a missing win or win false all count as no bid.
            if (data == null || !data.has("win") || !data.get("win").getAsBoolean()) {
                return null;
            }
            JsonElement adm = data.get("adm");
            return adm == null || adm.isJsonNull() ? null : adm.getAsString();
        } catch (Exception e) {
            // Malformed JSON or an answer that is not an object also counts as no bid.
            return null;
        }
    }
}
