package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.service.KSDrawAdService;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Load callback of the KS draw ad: like its siblings, both outcomes release the waiting load once,
 * and a loaded ad is offered to the cache at its eCPM.
 */
public final class KsDrawAdListener implements KsLoadManager.DrawAdListener {

    public final AdServiceBase owner;

    public KsDrawAdListener(AdServiceBase owner) {
        this.owner = owner;
    }

    /**
     * 广告加载失败回调
     *
     * @param code  错误码
     * @param msg   错误信息
     */
    @Override
    public void onError(int code, String msg) {
        owner.loadLatch.countDown();

    }

    /**
     * 广告加载成功回调
     * @param list 广告对象集合
     */
    @Override
    public void onDrawAdLoad(List<KsDrawAd> list) {
        owner.loadLatch.countDown();
        // Only the first ad is offered; platform code 2 marks KS, and a rejected ad needs no release.
        if (list != null && list.size() > 0) {
            KsDrawAd drawAd = list.get(0);
            String androidId = AdUtil.getAndroidID(owner.context);
            AdCacheArbiter.offer(drawAd.getECPM(), owner.sourceType, Constant.KSADPLATFORM, KSDrawAdService.drawType, drawAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, () -> {});
        }
    }

}
