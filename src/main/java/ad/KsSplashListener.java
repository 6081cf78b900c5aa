/*
 * Handles the result of the KS splash load that KsSplashLoadTask starts, and reaches the shared
 * service state through task.owner. An error releases the owner's load latch and logs the message.
 * A loaded ad releases the latch and is offered to the cache arbiter at its eCPM under the native
 * service's splash type, and its fill is reported with that eCPM.
 */
package ad;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

/**
 * 快手开屏监听类
 */
public final class KsSplashListener implements KsLoadManager.SplashScreenAdListener {
    public final KsSplashLoadTask task;
    public KsSplashListener(KsSplashLoadTask task) {
        this.task = task;
    }
    @Override
    public void onError(int code, String message) {
        task.owner.loadLatch.countDown();
        AdLog.appendLog(new StringBuilder("KSSplashADService:onError:").append(message), task.owner.posId, "ADTAG");
    }

    /**
     * Only logs; the latch waits for onError or onSplashScreenAdLoad.
     */
    @Override
    public void onRequestResult(int adNumber) {
        AdLog.appendLog(new StringBuilder("KSSplashADService:onRequestResult:success"), task.owner.posId, "ADTAG");
    }

    /**
     * 获取一个开屏广告
     */
    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        // The latch is released first; AdListTask waits for this callback to end before it reads
        // the cache, so the ad report below is seen.
        task.owner.loadLatch.countDown();
        String str = "KSSplashADService:ECPM:" + ksSplashScreenAd.getECPM()
                + ":MediaExtraInfo:" + ksSplashScreenAd.getMediaExtraInfo().toString() + task.owner.posId;
        int cpm = ksSplashScreenAd.getECPM();
        String androidID = AdUtil.getAndroidID(task.owner.context);

        // The release callback here is empty, so a KS splash ad that loses the offer is not
        // destroyed, unlike the CSJ path.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter.offer(cpm,
                task.owner.sourceType, Constant.KSADPLATFORM, NativeAdService.splashType, ksSplashScreenAd, String.valueOf(task.owner.posId),
                task.owner.selfPosId, task.owner.biddingMode, task.owner.showId, androidID, ()->{

                });
        // The same int eCPM is passed to both the offer and the fill report.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportFill(Constant.KSADPLATFORM, cpm, task.owner.selfPosId, androidID);
    }
}
