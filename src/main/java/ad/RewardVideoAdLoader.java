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

import java.util.concurrent.CountDownLatch;

/**
 * 激励视频广告  穿山甲
 */
public final class RewardVideoAdLoader extends AdServiceBase implements AdProvider {
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Fixed to the rewarded-video type code, so the switch in show always maps back to the
     * rewarded-video type and the cache lookup uses that type's name.
     */
    public static final int adType=com.bytedance.sdk.commonsdk.biz.proguard.u.k.REWARDVIDEOAD.a;
    public TTAdNative adNative;
    public AdSlot adSlot;
    public EAADListener listener;
    /**
     * Builds the ad native and the slot once per loader, so load2 can be called again and reuse
     * them.
     */
    public RewardVideoAdLoader(String adKey, String selfPosId, long posId, int adPlatformID, int mode, Context context,
                         ViewGroup containerVG, CountDownLatch latch,
                         EAADListener listener) {
        super(adKey, selfPosId, posId, adPlatformID, mode, context, containerVG, latch);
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
        // Loading only fetches the ad; the result goes to RewardVideoLoadListener, and playback
        // happens later in show.
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this));
    }

    @Override
    public void show(Context context, ViewGroup containerVG, String adKey, EAADListener listener,NativeViewConfig nativeViewConfig) {
        // Turns the type code back into its enum, because the cache is keyed by the enum's string
        // form; any unknown code falls through to the splash type.
        final com.bytedance.sdk.commonsdk.biz.proguard.u.k type = switch (adType) {
            case 3 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.INTERSTITIALAD;
            case 2 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.REWARDVIDEOAD;
            case 4 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.BANNERAD;//横幅广告
            case 5 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.FULLSCREENAD;
            case 6 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.NATIVEEXPRESSAD;
            case 7 -> com.bytedance.sdk.commonsdk.biz.proguard.u.k.FEEDAD;
            default ->  com.bytedance.sdk.commonsdk.biz.proguard.u.k.SPLASHAD;
        };
        String adTypeName = type.toString();
        // Takes the ad by type name, not by adKey, so any cached rewarded video can be shown
        // whatever key is passed. When nothing is cached, the method does nothing and no callback
        // fires.
        AdCacheObject adObject = (AdCacheObject) com.bytedance.sdk.commonsdk.biz.proguard.x2.c.c().a(adTypeName);
        if (adObject != null) {
            this.adKey = adKey;
            this.showId = adObject.getShowId();
            // The interaction listener must be set before showRewardVideoAd so it gets the very
            // first playback events.
            rewardVideoAd = (TTRewardVideoAd)adObject.getAdObject();
            /**
             * 设置广告互动监听回调
             */
            rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
            // The context must be an Activity here, or the cast throws ClassCastException.
            rewardVideoAd.showRewardVideoAd((Activity) context);
            // The listener is stored after playback starts, so callbacks that fire during
            // showRewardVideoAd still see the earlier listener.
            this.listener = listener;
            String androidID = AdUtil.getAndroidID(context);
            /**
             * 展示上报
             */
            com.bytedance.sdk.commonsdk.biz.proguard.u.e.a(this.adType, 4, adObject.getCpm(),
                    adObject.getPosId(),
                    adObject.getSelfPosId(),
                    androidID, adObject.getShowId());
        }
    }

    /**
     * Used when only the type constant or the AdProvider shape is needed; the fields stay null.
     */
    public RewardVideoAdLoader() {}

    @Override
    public void onReport(Object ad, int adPlatformID, int responseStatus, int eventType, String responseError) {
    }
}
