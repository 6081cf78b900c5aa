package ad;

import com.kwad.sdk.api.KsInterstitialAd;
import com.evvanor.adsdk.dto.RewardListenerDTO;

/**
 * Interaction callbacks for the Kuaishou interstitial. Only onAdShow does anything.
 */
public final class KsInterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener{
    public final KsInterstitialAdapter adapter;


    public KsInterstitialInteractionListener(KsInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {

    }
    @Override
    public void onAdClosed() {

    }
    @Override
    public void onAdShow() {
        // rewardVerify is sent when the ad is shown, not when it is clicked or closed.
        if (this.adapter.adListener != null) {
            RewardListenerDTO dto = new RewardListenerDTO();
            // ksAd must already be set, which show does before it attaches this listener.
            dto.setCpm(this.adapter.ksAd.getECPM());
            dto.setPosId(String.valueOf(this.adapter.posId));
            // 2 is the platform code used for Kuaishou across these adapters.
            dto.setAdPlatform(2);
            this.adapter.adListener.rewardVerify(dto);
        }
    }
    @Override
    public void onPageDismiss() {

    }
    @Override
    public void onSkippedAd() {

    }
    @Override
    public void onVideoPlayEnd() {

    }
    @Override
    public void onVideoPlayError(int code, int extra) {


    }
    @Override
    public void onVideoPlayStart() {

    }
}
