/*
 * Receives a KS reward video load result for its owner. Either outcome counts the owner's latch
 * down once, and a result list is offered to AdCacheArbiter.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.List;

public final class KsRewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final KsRewardVideoService owner;


    public KsRewardLoadListener(KsRewardVideoService owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String msg) {
        owner.loadLatch.countDown();
        String text = "KS激励视频广告请求失败" + code + msg;

    }


    /**
     * Empty; the offer waits for onRewardVideoResult.
     */
    @Override
    public final void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
    }

    @Override
    public final void onRewardVideoResult(List<KsRewardVideoAd> list) {
        owner.loadLatch.countDown();
        // The price comes from the first ad, so an empty list throws. The whole list is offered as
        // the ad object, and the lose callback does nothing.
        int cpmPrice = list.get(0).getECPM();
        String androidId = AdUtil.getAndroidID(owner.context);
        AdCacheArbiter.offer(cpmPrice, owner.sourceType, Constant.KSADPLATFORM, KsRewardVideoService.AD_TYPE, list, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, () -> {});
    }
}
