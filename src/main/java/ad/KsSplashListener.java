package ad;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;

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
        // The latch is counted down before logging, so waiters are freed even if the logging
        // throws.
        task.owner.latch.countDown();
        AdLog.log(new StringBuilder("KSSplashADService:onError:").append(message), task.owner.posId, "ADTAG");
        EAADListener listener = task.owner.listener;
    }

    @Override
    public void onRequestResult(int adNumber) {
        AdLog.log(new StringBuilder("KSSplashADService:onRequestResult:success"), task.owner.posId, "ADTAG");
    }

    /**
     * 获取一个开屏广告
     */
    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        // The latch is released first, so a waiter may go on before the ad report below has run.
        task.owner.latch.countDown();
        String str = "KSSplashADService:ECPM:" + ksSplashScreenAd.getECPM()
                + ":MediaExtraInfo:" + ksSplashScreenAd.getMediaExtraInfo().toString() + task.owner.posId;
        int cpm = ksSplashScreenAd.getECPM();
        String androidID = AdUtil.getAndroidID(task.owner.context);

        // Reports the load with the NativeAdService type code and platform code 2.
        com.bytedance.sdk.commonsdk.biz.proguard.u.t.b(cpm,
                task.owner.platform, 2, NativeAdService.adType, ksSplashScreenAd, String.valueOf(task.owner.posId),
                task.owner.adKey, task.owner.mode, task.owner.showId, androidID, ()->{

                });
        com.bytedance.sdk.commonsdk.biz.proguard.u.e.b(2, cpm, task.owner.adKey, androidID);
    }
}
