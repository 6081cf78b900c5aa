package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.kwad.sdk.api.KsInterstitialAd;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.util.Constant;

/**
 * Interaction callbacks for the Kuaishou interstitial: show, click, play end and skip go to the
 * event report, the click and the page dismiss (the end of the show) to the caller.
 */
public final class KsInterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener{
    public final KsInterstitialAdapter adapter;


    public KsInterstitialInteractionListener(KsInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportEvent(AdEvent.CLICKED.code, adapter.showId);
        if (adapter.adListener != null) {
            adapter.adListener.onAdClicked();
        }
    }
    @Override
    public void onAdClosed() {

    }
    @Override
    public void onAdShow() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, adapter.showId);
        // rewardVerify is sent when the ad is shown, not when it is clicked or closed.
        if (this.adapter.adListener != null) {
            RewardListenerDTO dto = new RewardListenerDTO();
            // ksAd must already be set, which show does before it attaches this listener.
            dto.setCpm(this.adapter.ksAd.getECPM());
            dto.setPosId(String.valueOf(this.adapter.posId));
            // 2 is the platform code used for Kuaishou across these adapters.
            dto.setAdPlatform(Constant.KSADPLATFORM);
            this.adapter.adListener.rewardVerify(dto);
        }
    }
    @Override
    public void onPageDismiss() {
        // The page leaves after a close or a skip, so the show ends here, once.
        if (adapter.adListener != null) {
            adapter.adListener.showEnd();
        }
    }
    @Override
    public void onSkippedAd() {
        AdReporter.reportEvent(AdEvent.SKIPPED.code, adapter.showId);
    }
    @Override
    public void onVideoPlayEnd() {
        AdReporter.reportEvent(AdEvent.SHOWEND.code, adapter.showId);
    }
    @Override
    public void onVideoPlayError(int code, int extra) {


    }
    @Override
    public void onVideoPlayStart() {

    }
}
