/*
 * Callback for a GDT splash ad fetched by SplashAdLoader. A successful load and a no-fill each
 * count the loader's latch down once; a load also offers the ad with its ECPM to AdCacheArbiter
 * and reports the fill. Display callbacks report events under the loader's showId. Dismissal
 * empties the container and ends the show on the caller's listener, and a click is passed on to
 * that listener.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class GdtSplashAdListener implements SplashADListener {
    public final SplashAdLoader service;
    public GdtSplashAdListener(SplashAdLoader service) {
        this.service = service;
    }

    @Override
    public void onADClicked() {
        String tag = "GDT SplashADClicked点击";
        AdLog.appendLog(new StringBuilder(tag), service.posId, "ADTAG");
        AdReporter.reportEvent(AdEvent.CLICKED.code, service.showId);
        if (service.listener != null) {
            service.listener.onAdClicked();
        }
    }

    @Override
    public void onADDismissed() {
        AdReporter.reportEvent(AdEvent.SKIPPED.code, service.showId);
        AdLog.appendLog(new StringBuilder("GDT onADDismissed 广告关闭 "), service.posId, "ADTAG");
        // The container is emptied before showEnd, so the caller sees a cleared container when
        // notified.
        service.container.removeAllViews();
        if (service.listener != null) {
            service.listener.showEnd();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Counted down first, before the splash ad is read, so the waiting thread is released even
        // if a later step throws.
        service.loadLatch.countDown();
        String tag = "GDT 广告加载成功onADLoaded：";
        String tips = "SplashADFetch" + " expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + service.splashAd.getECPMLevel() + ", ECPM: " + service.splashAd.getECPM() + ", testExtraInfo:" + service.splashAd.getExtraInfo().get("mp") + ", request_id:" + service.splashAd.getExtraInfo().get("request_id");
        AdLog.appendLog(new StringBuilder(tag).append(tips), service.posId, "ADTAG");

        // The same ECPM goes to the arbiter offer and to the fill report.
        int cpm = service.splashAd.getECPM();
        String deviceId = AdUtil.getAndroidID(service.context);

        // Platform code 1. The callback clears service.splashAd when AdCacheArbiter.offer invokes it.
        AdCacheArbiter.offer(cpm, service.sourceType, Constant.GDTADPLATFORM, SplashAdLoader.adType, service.splashAd, String.valueOf(service.posId), service.selfPosId, service.biddingMode, service.showId, deviceId, this::clearSplashAd);

        AdReporter.reportFill(Constant.GDTADPLATFORM, cpm, service.selfPosId, deviceId);
    }

    /**
     * 广告曝光时调用
     */
    @Override
    public void onADExposure() {
        String tag = "SplashADExposure曝光";
        String tips = tag + service.posId + "SHOWID:" + service.showId;
    }

    @Override
    public void onADPresent() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, service.showId);
        String tips = "SplashADPresent展示" + service.posId + "SHOWID:" + service.showId;
    }

    @Override
    public void onNoAD(AdError adError) {
        // Also counted down on no-fill, so the waiting thread is released without an ad.
        service.loadLatch.countDown();
        String tag = "GDT onNoAD没有广告 " + adError.getErrorMsg();
        AdLog.appendLog(new StringBuilder(tag), service.posId, "ADTAG");
    }

    private void clearSplashAd() {
        service.splashAd = null;
    }
}
