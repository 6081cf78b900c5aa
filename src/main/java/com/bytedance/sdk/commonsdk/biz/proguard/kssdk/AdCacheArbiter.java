package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import ad.AdServiceBase;

import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache;
import com.evvanor.adsdk.dto.AdCacheObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the best loaded ad per own position (selfPosId) in SdkCache as an AdCacheObject. Each load
 * callback offers its ad through offer; the lower-priced ad of the two loses and its discard callback
 * runs, and a losing GDT bid gets its loss notice.
 */
public final class AdCacheArbiter {
    /** Ads offered through offer since the last show or reset. */
    public static int offerCount;

    /** Discard callback of the ad cached under each selfPosId. */
    private static final Map<String, Runnable> DISCARDS = new HashMap<>();

    private AdCacheArbiter() {
    }

    /**
     * Offers a loaded ad for selfPosId. A bidding ad (biddingMode 1) is priced at its eCPM, a
     * waterfall ad at the platform's configured price sourceType (its eCPM when none is set). An
     * ad without a price, or not above the cached one, loses. ad may be a list of ads; onDiscard
     * releases it.
     */
    public static void offer(int cpm, int sourceType, int platform, int adType, Object ad, String posId, String selfPosId,
                         int biddingMode, String showId, String deviceId, Runnable onDiscard) {
        // A bidding ad always uses cpm. A waterfall ad with sourceType 0 or less also falls back
        // to cpm. Example: biddingMode 0, sourceType 300, cpm 500 gives 300.
        int price = biddingMode != 1 && sourceType > 0 ? sourceType : cpm;
        Runnable loserDiscard;
        Object loserAd;
        int loserPlatform;
        int loserBidding;
        String loserPosId;
        AdCacheObject winner;
        // One lock covers the counter, the cache lookup and replacement, and DISCARDS, so two
        // loads for one selfPosId cannot both win.
        synchronized (AdCacheArbiter.class) {
            offerCount++;
            Object current = SdkCache.getInstance().get(selfPosId);
            AdCacheObject cached = current instanceof AdCacheObject ? (AdCacheObject) current : null;
            // A tie keeps the cached ad. A price of 0 or less always loses, and with nothing
            // cached, winner then stays null.
            if (price <= 0 || (cached != null && cached.getCpm() >= price)) {
                winner = cached;
                // The cached winner remembers the best losing price. Example: cached 500, then
                // offers of 300 and 400, leave lossPrice at 400.
                if (cached != null && price > cached.getLossPrice()) {
                    cached.setLossPrice(price);
                }
                loserDiscard = onDiscard;
                loserAd = ad;
                loserPlatform = platform;
                loserBidding = biddingMode;
                loserPosId = posId;
            } else {
                winner = new AdCacheObject();
                winner.setAdObject(ad);
                winner.setAdType(adType);
                winner.setAdPlatform(platform);
                winner.setCpm(price);
                // A new winner's loss price is the cpm of the ad it displaced, or 0 when the
                // position was empty.
                winner.setLossPrice(cached == null ? 0 : cached.getCpm());
                winner.setIsBiding(biddingMode);
                winner.setPosId(posId);
                winner.setSelfPosId(selfPosId);
                winner.setShowId(showId);
                winner.setTraceId(platform == 1 ? GdtServerBidding.traceIdOf(ad) : "");
                SdkCache.getInstance().put(selfPosId, winner);
                // The displaced ad's discard callback is taken from DISCARDS, so each position
                // holds only the callback of its cached ad.
                Runnable previous = DISCARDS.put(selfPosId, onDiscard);
                if (cached != null) {
                    loserDiscard = previous;
                    loserAd = cached.getAdObject();
                    loserPlatform = cached.getAdPlatform();
                    Integer bidding = cached.getIsBiding();
                    loserBidding = bidding == null ? 0 : bidding;
                    loserPosId = cached.getPosId();
                } else {
                    loserDiscard = null;
                    loserAd = null;
                    loserPlatform = 0;
                    loserBidding = 0;
                    loserPosId = null;
                }
            }
        }
        // Outside the lock: the callbacks call into the SDKs.
        if (loserAd != null && loserBidding == 1 && loserPlatform == 1 && winner != null) {
            // Only a losing GDT bidding ad (platform 1, biddingMode 1) gets a loss notice, and
            // only when there is a winner to name.
            AdServiceBase.reportBiddingFailure(loserAd, 1, winner.getAdPlatform(), winner.getCpm(), loserPosId);
        }
        if (loserDiscard != null) {
            try {
                // Each lost ad's callback runs once here; it is no longer in DISCARDS, so a later
                // offer cannot run it again.
                loserDiscard.run();
            } catch (Exception ignored) {
                // the losing ad may already be gone
            }
        }
    }

    /**
     * Ends a show attempt: resets the counter and forgets the discard callbacks of positions whose
     * ad has left the cache (shown ads must not be destroyed by a later load).
     */
    public static void reset() {
        synchronized (AdCacheArbiter.class) {
            offerCount = 0;
            Iterator<String> keys = DISCARDS.keySet().iterator();
            while (keys.hasNext()) {
                // A position whose entry is gone or is no longer an AdCacheObject drops its
                // callback. A still-cached ad keeps its callback so a better load can still
                // discard it.
                if (!(SdkCache.getInstance().get(keys.next()) instanceof AdCacheObject)) {
                    keys.remove();
                }
            }
        }
    }
}
