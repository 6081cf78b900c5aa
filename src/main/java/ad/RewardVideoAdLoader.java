/*
 * Loads and shows CSJ rewarded-video ads. load2 requests an ad with the vertical slot built in the
 * constructor and passes the result to TtRewardVideoListener. Later, show takes the ad cached
 * under a key, attaches a TtRewardInteractionListener, plays the ad in the given Activity, resets
 * the bidding session for that key and reports the show. Each show that finds a cached ad
 * overwrites selfPosId, showId and listener.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

/**
 * 激励视频广告  穿山甲
 */
public final class RewardVideoAdLoader extends AdServiceBase implements AdProvider {
    /**
     * Set by show from the cached object, then used to attach the interaction listener and start
     * playback.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Fixed to the rewarded-video type code, sent with the show report.
     */
    public static final int adType=com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.REWARDVIDEOAD.code;
    /**
     * Created once in the constructor and reused by every load2.
     */
    public TTAdNative adNative;
    /**
     * The slot's code id is posId as a decimal string, so 1234 gives "1234".
     */
    public AdSlot adSlot;
    public EAADListener listener;
    /**
     * Passes the shared fields to AdServiceBase and builds the request once, before any load.
     */
    public RewardVideoAdLoader(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context,
                         ViewGroup containerVG, CountDownLatch latch,
                         EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, containerVG, latch);
        this.listener = listener;
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        //穿山甲配置
        adSlot = new AdSlot.Builder()
                .setCodeId(String.valueOf(posId))
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setExtraObject("pangle", "pangleRewardCustomData")
                        .build())
                .build();
    }

    @Override
    public void load2() {
        // Loading only fetches the ad; the result goes to TtRewardVideoListener, and playback
        // happens later in show.
        adNative.loadRewardVideoAd(adSlot, new TtRewardVideoListener(this));
    }

    @Override
    public void show(Context context, ViewGroup containerVG, String adKey, EAADListener listener,NativeViewConfig nativeViewConfig) {
        // Takes the ad cached under adKey, like the other providers. When nothing is cached, the
        // method does nothing and no callback fires.
        AdCacheObject adObject = AdServiceFactory.getCachedAd(adKey);
        if (adObject != null) {
            this.selfPosId = adKey;
            this.showId = adObject.getShowId();
            // The cast expects the object cached under adKey to be a CSJ rewarded-video ad.
            rewardVideoAd = (TTRewardVideoAd)adObject.getAdObject();
            /**
             * 设置广告互动监听回调
             */
            rewardVideoAd.setRewardAdInteractionListener(new TtRewardInteractionListener(this));
            // Stored before playback starts, so the reward reaches this show's listener.
            this.listener = listener;
            // The context is cast to Activity, so show must be given an Activity context.
            rewardVideoAd.showRewardVideoAd((Activity) context);
            //重置竞价缓存状态
            resetSession(adKey);
            String androidID = AdUtil.getAndroidID(context);
            /**
             * 展示上报
             */
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(this.adType, Constant.CSJADPLATFORM, adObject.getCpm(),
                    adObject.getPosId(),
                    adObject.getSelfPosId(),
                    androidID, adObject.getShowId());
        }
    }

    /**
     * Leaves adNative and adSlot null, so load2 needs the full constructor.
     */
    public RewardVideoAdLoader() {}

    /**
     * Empty: this loader makes no report through onReport.
     */
    @Override
    public void onReport(Object ad, int adPlatformID, int responseStatus, int eventType, String responseError) {
    }
}
