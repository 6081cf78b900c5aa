/*
 * Receives GDT banner callbacks for a CsjRewardVideoService and reads the owner's public fields
 * for the banner, listener, ids and latch. A received ad releases the latch and offers the banner
 * with its eCPM to AdCacheArbiter. A failed load only releases the latch and logs. Exposure and
 * close are passed on to the owner's adListener as onAdLoaded and showEnd.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public final class GdtBannerListener implements UnifiedBannerADListener {
    public final CsjRewardVideoService owner;

    public GdtBannerListener(CsjRewardVideoService csjRewardVideoService) {
        owner=csjRewardVideoService;
    }

    @Override
    public void onADReceive() {
        // The latch is released first in both onADReceive and onNoAD, so a waiting load resumes on
        // either outcome.
        owner.loadLatch.countDown();
        String androidId=AdUtil.getAndroidID(owner.context);
        int ecpm = owner.bannerView.getECPM();
        // destroyBanner goes in as the callback argument; it destroys whatever bannerView the
        // owner holds when it runs.
        AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.GDTADPLATFORM, CsjRewardVideoService.bannerType,owner.bannerView, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, this::destroyBanner);
        AdLog.appendLog(new StringBuilder("GDTBanner:onADReceive:CPM:").append(owner.bannerView.getECPM()).append(":"), owner.posId, "ADTAG");
    }

    @Override
    public void onNoAD(AdError adError) {
        owner.loadLatch.countDown();
        AdLog.appendLog(new StringBuilder("GDTBanner:onNoAD ").append(adError.getErrorMsg()), owner.posId, "ADTAG");
    }



    @Override
    public void onADClosed() {
        // The null check covers a close that arrives for an owner whose banner was never built.
        if (owner.bannerView != null) {
            owner.bannerView.destroy();
        }
        if (owner.adListener != null) {
            owner.adListener.showEnd();
        }
        AdLog.appendLog(new StringBuilder("GDTBanner:onADClosed"), owner.posId, "ADTAG");
    }

    @Override
    public void onADClicked() {
    }



    @Override
    public void onADExposure() {
        if (owner.adListener != null) {
            // The caller hears onAdLoaded only once the banner is actually exposed on screen.
            owner.adListener.onAdLoaded();
        }
        AdLog.appendLog(new StringBuilder("GDTBanner:onADExposure"), owner.posId, "ADTAG");
    }

    @Override
    public void onADLeftApplication() {
        AdLog.appendLog(new StringBuilder("GDTBanner:onADLeftApplication"), owner.posId, "ADTAG");
    }
    /**
     * Reads owner.bannerView at call time, not when the offer was made.
     */
    private void destroyBanner() {
        owner.bannerView.destroy();
    }
}
