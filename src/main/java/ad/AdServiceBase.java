/*
 * Holds the state and static helpers shared by the ad services. The constructor records the
 * placement ids, bidding mode, Android context, target container and load latch, and gives each
 * instance a fresh showId. Subclasses and their listeners report events under that showId and
 * count the latch down when a load ends. The static helpers act on process-wide state:
 * resetSession clears a placement's SdkCache entry and the AdCacheArbiter offer counter, and
 * reportBiddingFailure sends a stored loss URL and then drops it.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding;
import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public abstract class AdServiceBase {
    public long posId;
    public String selfPosId;
    public int sourceType;
    public int biddingMode;
    public Context context;
    public ViewGroup container;
    /**
     * Counted down by the load callbacks shown here (GdtSplashAdListener, TtRewardVideoListener)
     * on both success and failure, so a waiting thread is released either way.
     */
    public CountDownLatch loadLatch;
    public String showId;
    public String appId;

    public AdServiceBase(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.biddingMode = biddingMode;
        this.context = context;
        this.container = container;
        this.loadLatch = loadLatch;
        this.selfPosId = selfPosId;
        this.appId = appId;
        // A random UUID with its hyphens removed is 32 hex characters, so each service instance
        // has its own id for AdReporter events.
        this.showId = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Clears sdkPosId through SdkCache, then resets AdCacheArbiter.offerCount to 0 under its class lock. A failure in the
     * first step is only printed, so the reset still runs.
     */
    public static void resetSession(String sdkPosId) {
        try {
            SdkCache.getInstance().remove(sdkPosId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (AdCacheArbiter.class) {
            AdCacheArbiter.offerCount = 0;
        }
    }

    /**
     * Acts only when biddingResult is 1. If a stored lurl exists for the traceId, it is passed to
     * GdtServerBidding.sendNotice and both the nurl and lurl entries are removed.
     */
    public static void reportBiddingFailure(Object obj, Integer biddingResult, int platform, int biddingCpm, String posId) {
        if (biddingResult == 1) {
            // Both cache keys are this traceId with a prefix. The prefix text, including its
            // full-width colon, must match the stored key character for character, or the lookup
            // finds nothing.
            String traceId = GdtServerBidding.traceIdOf(obj); // 获取traceId
            String lurlKeyUrl = "";
            try {
                String lurlKey = "lurl：" + traceId;
                Object lurlObj = SdkCache.getInstance().get(lurlKey);
                if (lurlObj != null) {
                    lurlKeyUrl = lurlObj.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String tag = "广点通竞价失败上报:";
            String tips = tag + "上报的POSID:" + posId + ":traceId：" + traceId + ":lurl:" + lurlKeyUrl;

            // The string stays empty when no lurl was stored or the cache read threw. In that case
            // nothing is sent and no entry is removed.
            if (lurlKeyUrl.length() > 0) {
                tag = "GDT 上报竞价失败URL:";

                tips = tag + lurlKeyUrl;
                GdtServerBidding.sendNotice(-1, lurlKeyUrl, platform, biddingCpm);

                try {
                    String nurlKey = "nurl：" + traceId;
                    String lurlKey = "lurl：" + traceId;
                    // Removing both entries after sending means a second call for the same traceId
                    // finds no lurl and sends nothing.
                    SdkCache.getInstance().remove(nurlKey);
                    SdkCache.getInstance().remove(lurlKey);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AdServiceBase() {
    }
}
