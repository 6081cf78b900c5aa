/*
 * Receives GDT interstitial callbacks for a GdtInterstitialAdapter and turns them into event
 * reports keyed by the owner's showId and into calls on its adListener. A received ad releases
 * loadLatch, records its eCPM in the ad's extra info and offers it to AdCacheArbiter. A failed
 * load releases the latch and logs. Exposure, click and close each report an event. Exposure also
 * sends rewardVerify, while click and close also clear the owner's container when there is one.
 * Each callback reads the owner's fields when it fires.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtInterstitialAdapter owner;

    public GdtInterstitialListener(GdtInterstitialAdapter gdtInterstitialAdapter) {
        owner=gdtInterstitialAdapter;
    }

    @Override
    public void onADReceive() {
        // Released before the offer, as in onNoAD, so a waiting load resumes whether or not an ad
        // came back.
        owner.loadLatch.countDown();
        int ecpm = owner.interstitialAd.getECPM();
        // The same eCPM given to the arbiter is also written under "ecpm" in the ad's extra-info
        // map.
        owner.interstitialAd.getExtraInfo().put("ecpm", ecpm);
        String androidId=AdUtil.getAndroidID(owner.context);
        // destroyInterstitial goes in as the callback argument and destroys the owner's current
        // interstitialAd.
        AdCacheArbiter.offer(ecpm, owner.sourceType,Constant.GDTADPLATFORM, GdtInterstitialAdapter.interstitialAdType, owner.interstitialAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, this::destroyInterstitial);
        AdLog.appendLog(new StringBuilder("GDT插屏onADReceive"), owner.posId, "ADTAG");
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        owner.loadLatch.countDown();
        AdLog.appendLog(new StringBuilder("GDT插屏onNoAD ").append(adError.getErrorMsg()), owner.posId, "ADTAG");
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, owner.showId);
        // rewardVerify is sent once the ad is on screen, as for the KS interstitial (a rendered ad
        // may still lose the bidding and never show). Platform 1 is GDT.
        if (owner.adListener != null) {
            RewardListenerDTO listenerDto = new RewardListenerDTO();
            // The cpm is read from the ad again at exposure, and posId is the owner's numeric id
            // converted to a string.
            listenerDto.setCpm(owner.interstitialAd.getECPM());
            listenerDto.setPosId(String.valueOf(owner.posId));
            listenerDto.setAdPlatform(Constant.GDTADPLATFORM);
            owner.adListener.rewardVerify(listenerDto);
        }
    }

    @Override
    public void onADClicked() {
        AdReporter.reportEvent(AdEvent.CLICKED.code, owner.showId);
        // A full screen ad (same adapter) may have no container.
        if (owner.container != null) {
            // The container is emptied before onAdClicked reaches the caller.
            owner.container.removeAllViews();
        }
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        AdLog.appendLog(new StringBuilder("GDT插屏onADClosed "), owner.posId, "ADTAG");
        // Closing is recorded as SKIPPED, as for the GDT reward video; a finished video was
        // already recorded as SHOWEND by the media listener.
        AdReporter.reportEvent(AdEvent.SKIPPED.code, owner.showId);
        // The container is cleared before showEnd, so the caller finds it empty when told the show
        // ended.
        if (owner.container != null) {
            owner.container.removeAllViews();
        }
        if (owner.adListener != null) {
            owner.adListener.showEnd();
        }
    }

    @Override
    public void onRenderSuccess() {
        AdLog.appendLog(new StringBuilder("GDT插屏onRenderSuccess "), owner.posId, "ADTAG");
    }

    @Override
    public void onRenderFail() {
    }

    /**
     * Reads owner.interstitialAd at call time, not when the offer was made.
     */
    private void destroyInterstitial() {
        owner.interstitialAd.destroy();
    }
}
