/*
 * Handles Kuaishou native-ad load results for a SelfNativeAdLoader. The error callback and the
 * load callback both count down the loader's latch. A non-empty list stores its first ad on the
 * loader and offers that ad to AdCacheArbiter at its own eCPM with an empty destroy callback.
 * Success and failure are logged with the position id.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.List;

public final class KsNativeListener implements KsLoadManager.NativeAdListener {

    public final SelfNativeAdLoader owner;

    public KsNativeListener(SelfNativeAdLoader serviceBase) {
        this.owner = serviceBase;
    }

    @Override
    public final void onError(int code, String msg) {
        String log = "KSSelfNativeExpressAdServiceKS SelfNativeExpress onError:" + owner.posId + "appid:" + owner.appId + code + msg;
        // The latch is released on error as well, so a thread awaiting the load is not left
        // blocked.
        owner.loadLatch.countDown();
    }

    @Override
    public final void onNativeAdLoad(List<KsNativeAd> list) {
        AdLog.appendLog(new StringBuilder("KSSelfNativeExpressAdServiceKS SelfNativeExpress 广告数据请求返回:appid:").append(owner.appId), owner.posId, "ADTAG");
        // The latch is counted down before the list is examined, so an empty or null list also
        // releases the waiter; that case is logged as a failure.
        owner.loadLatch.countDown();
        if (list != null && list.size() > 0) {
            owner.ksNativeAd = list.get(0);
            int ecpm = list.get(0).getECPM();
            String androidId = AdUtil.getAndroidID(owner.context);
            // Only the first ad is offered, and the empty lambda gives the arbiter no destroy
            // action for a Kuaishou ad.
            AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.KSADPLATFORM, SelfNativeAdLoader.adType, owner.ksNativeAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, () -> {});
            AdLog.appendLog(new StringBuilder("KS SelfNativeExpress 广告数据请求成功:"), owner.posId, "ADTAG");
        } else {
            AdLog.appendLog(new StringBuilder("KSSelfNativeExpressAdServiceKS SelfNativeExpress 广告加载失败:"), owner.posId, "ADTAG");
        }

    }

}
