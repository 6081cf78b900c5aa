package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.t;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.util.AdUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT interstitial callbacks for GdtInterstitialAdapter. Receive and no-ad each count loadLatch
 * down once.
 */
public final class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtInterstitialAdapter owner;

    public GdtInterstitialListener(GdtInterstitialAdapter gdtInterstitialAdapter) {
        owner=gdtInterstitialAdapter;
    }

    @Override
    public void onADReceive() {
        owner.loadLatch.countDown();
        int ecpm = owner.interstitialAd.getECPM();
        // The eCPM goes into the ad's extra info before the ad is handed on, so later readers of
        // that map see it.
        owner.interstitialAd.getExtraInfo().put("ecpm", ecpm);
        String deviceImei=AdUtil.getAndroidID(owner.context);
        // destroyInterstitial destroys whatever interstitialAd owner holds when it runs.
        t.b(ecpm, owner.sourceType,1, GdtInterstitialAdapter.interstitialAdType, owner.interstitialAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, deviceImei, this::destroyInterstitial);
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
    }

    @Override
    public void onADClicked() {
        // There is no null check here, so owner.container must be set before a click or close
        // arrives.
        owner.container.removeAllViews();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        AdLog.appendLog(new StringBuilder("GDT插屏onADClosed "), owner.posId, "ADTAG");
        owner.container.removeAllViews();
    }

    @Override
    public void onRenderSuccess() {
        AdLog.appendLog(new StringBuilder("GDT插屏onRenderSuccess "), owner.posId, "ADTAG");

        // Render success, not exposure, sends rewardVerify. It uses platform 1, the value these
        // files use with GDT ads.
        if (owner.adListener != null) {
            RewardListenerDTO listenerDto = new RewardListenerDTO();
            listenerDto.setCpm(owner.interstitialAd.getECPM());
            listenerDto.setPosId(String.valueOf(owner.posId));
            listenerDto.setAdPlatform(1);
            owner.adListener.rewardVerify(listenerDto);
        }
    }

    @Override
    public void onRenderFail() {
    }

    private void destroyInterstitial() {
        owner.interstitialAd.destroy();
    }
}
