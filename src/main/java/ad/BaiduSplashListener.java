/*
 * Relays Baidu splash-ad events for one InterstitialAdService, reading and writing that service's
 * public fields. A load success or a load failure counts down the service's load latch, so a
 * waiting loader is released either way. On success the ad is offered to AdCacheArbiter at its
 * eCPM, with a callback that can destroy it. Clicks and presentation are reported under the
 * service's current show id. Dismiss and skip each report SKIPPED, clear the container and tell
 * the app listener the show has ended.
 */
package ad;

import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

public final class BaiduSplashListener implements SplashInteractionListener {

    public final InterstitialAdService owner;

    public BaiduSplashListener(InterstitialAdService service) {
        this.owner = service;
    }

    @Override
    public final void onADLoaded() {
        // The latch is released before the ad is inspected, so the waiter is freed even if the
        // pricing or cache offer below throws.
        owner.loadLatch.countDown();
        String log = "BAIDU 广告加载成功" + "onADLoaded：" + " , eCPMLevel = " + owner.splashAd.getECPMLevel();
        AdLog.appendLog(new StringBuilder(log), owner.posId, "ADTAG");
        // The eCPM falls back to sourceType when Baidu returns an empty level. For example, a
        // level of "120" gives 120, while "" keeps sourceType.
        int ecpm = owner.sourceType;
        if (owner.splashAd.getECPMLevel().length() > 0) {
            ecpm = Integer.valueOf(owner.splashAd.getECPMLevel());
        }
        String androidId = AdUtil.getAndroidID(owner.context);
        // The method reference lets the arbiter destroy the splash ad later through destroyAd.
        AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.BAIDUADPLATFORM, InterstitialAdService.AD_TYPE, owner.splashAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, this::destroyAd);
    }

    @Override
    public final void onAdClick() {
        String showId = owner.showId;
        // The click is reported before the app listener is notified, and it is reported even when
        // no listener is set.
        AdReporter.reportEvent(AdEvent.CLICKED.code, showId);
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
    }

    @Override
    public final void onAdDismissed() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SKIPPED.code, showId);
        // Unlike onAdSkip, this clears the container without a null check, so dismissal needs a
        // non-null container.
        owner.container.removeAllViews();
        if (owner.adListener != null) {
            owner.adListener.showEnd();
        }
    }

    @Override
    public final void onAdExposed() {
        // Both onAdPresent and this fire for one display; onAdPresent alone reports SHOWED.
        String log = "BAIDU onAdExposed " + " SHOWID: " + owner.showId;
    }

    @Override
    public final void onAdFailed(String reason) {
        // The latch is counted down on failure too, so a thread awaiting the load is not left
        // blocked when no ad comes.
        owner.loadLatch.countDown();
        StringBuilder sb = new StringBuilder("BAIDU onNoAD没有广告 ").append(reason);
        AdLog.appendLog(sb, owner.posId, "ADTAG");
    }

    @Override
    public final void onAdPresent() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SHOWED.code, showId);
        String log = "BAIDU onAdPresent" + " SHOWID: " + owner.showId;
    }

    @Override
    public final void onAdSkip() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SKIPPED.code, showId);
        if (owner.container != null) {
            owner.container.removeAllViews();
        }
        if (owner.adListener != null) {
            owner.adListener.showEnd();
        }
    }

    @Override
    public final void onAdCacheFailed() {
    }

    @Override
    public final void onAdCacheSuccess() {
    }

    @Override
    public final void onLpClosed() {

    }

    /**
     * This reads owner.splashAd when it is called, so it destroys whatever ad the service holds
     * then. A later load2 may have replaced the ad that was offered.
     */
    private void destroyAd() {
        owner.splashAd.destroy();
    }


}
