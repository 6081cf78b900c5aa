/*
 * Load callback for a CSJ reward video requested by RewardVideoAdLoader. Only onError and the
 * one-argument onRewardVideoCached act, and each counts the loader's latch down once. A cached ad
 * is offered with its best ecpm to AdCacheArbiter, while onRewardVideoAdLoad and the no-argument
 * cache callback do nothing. An ad therefore enters the arbitration only after it is cached.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.math.BigDecimal;

public final class TtRewardVideoListener implements TTAdNative.RewardVideoAdListener {
    public final RewardVideoAdLoader service;

    public TtRewardVideoListener(RewardVideoAdLoader service) {
        this.service = service;
    }

    // 广告加载失败
    @Override
    public void onError(int errorCode, String errMessage) {
        service.loadLatch.countDown();
        String tag = "onError:";
        String tips = tag + " posId " + service.posId + " code: " + errorCode + " message: " + errMessage;
    }

    // 广告加载成功回调
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoCached() {
    }

    // 广告缓存成功回调，取出cpm并上报
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        // Counted down before the ecpm is parsed, so a malformed ecpm string that makes BigDecimal
        // throw still releases the waiting thread.
        service.loadLatch.countDown();
        String tag = "onRewardVideoCached,";

        // The best ecpm arrives as a decimal string and BigDecimal.intValue drops the fraction, as in
        // SplashAdService.show: "350.5" gives 350.
        final int cpm = new BigDecimal(ad.getMediationManager().getBestEcpm().getEcpm()).intValue();
        String tips = tag + "cpm=" + cpm;

        String deviceId = AdUtil.getAndroidID(service.context);

        // Passes platform code 4; an ad that loses is destroyed.
        AdCacheArbiter.offer(cpm, service.sourceType, Constant.CSJADPLATFORM, RewardVideoAdLoader.adType, ad, String.valueOf(service.posId), service.selfPosId, service.biddingMode, service.showId, deviceId, () -> {
            ad.getMediationManager().destroy();
        });
    }
}
