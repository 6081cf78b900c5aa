/*
 * Handles interaction callbacks for the KS feed ad shown by CsjInterstitialService. Only the show
 * callback acts: it sends rewardVerify with the ad's eCPM, the slot id and the KS platform to the
 * owner's current listener.
 */
package ad;

import com.kwad.sdk.api.KsFeedAd;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.util.Constant;

    public final class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener{
        public final CsjInterstitialService owner;

        public KsFeedInteractionListener(CsjInterstitialService csjInterstitialService) {
            owner=csjInterstitialService;
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdShow() {
            if (owner.listener != null) {
                RewardListenerDTO listenerDTO = new RewardListenerDTO();
                listenerDTO.setCpm(owner.feedAd.getECPM());
                listenerDTO.setPosId(String.valueOf(owner.posId));
                listenerDTO.setAdPlatform(Constant.KSADPLATFORM);
                owner.listener.rewardVerify(listenerDTO);
            }
        }

        @Override
        public void onDislikeClicked() {
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    }
