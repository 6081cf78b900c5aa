/*
 * Reports a KS reward video's playback to the event log and to the owner's EAADListener. Start,
 * click, skip and play end become SHOWED, CLICKED, SKIPPED and SHOWEND events under owner.showId.
 * Page dismissal ends the show, and reward verification passes price, position and platform to the
 * caller. Errors, extra rewards and reward steps are received but change nothing.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.Constant;

//KS激励视频播放回调函数
public final class KsRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    /**
     * The ad this listener was attached to, kept so that onRewardVerify reads the price of the ad
     * actually played rather than anything on the owner.
     */
    public final KsRewardVideoAd rewardVideoAd;
    public final KsRewardVideoService owner;

    @Override
    public final void onAdClicked() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.CLICKED.code, showId);
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }


    }

    @Override
    public final void onVideoPlayEnd() {
        // Reported only; the caller hears nothing until onPageDismiss.
        AdReporter.reportEvent(AdEvent.SHOWEND.code, owner.showId);
    }

    @Override
    public final void onVideoPlayError(int resultCode, int extra) {

    }

    public KsRewardInteractionListener(KsRewardVideoService owner, KsRewardVideoAd rewardVideoAd) {
        super();
        this.owner = owner;
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final void onVideoSkipToEnd(long playDuration) {
        String showId = owner.showId;
        // A skip is only recorded; the page is still dismissed afterwards, and onPageDismiss ends
        // the show once.
        AdReporter.reportEvent(AdEvent.SKIPPED.code, showId);
    }

    @Override
    public final void onVideoPlayStart() {
        // The reward video itself is on screen; the inner-ad listener only hears ads inside it.
        AdReporter.reportEvent(AdEvent.SHOWED.code, owner.showId);

    }

    @Override
    public final void onPageDismiss() {

        // Without a listener the dismissal is dropped; no event is reported here either way.
        EAADListener listener = owner.adListener;
        if (listener != null) {
            listener.showEnd();

        }
    }

    @Override
    public final void onRewardVerify() {
        if (owner.adListener != null) {

            RewardListenerDTO rewardListenerDTO = new RewardListenerDTO();
            rewardListenerDTO.setCpm(rewardVideoAd.getECPM());
            rewardListenerDTO.setPosId(String.valueOf(owner.posId));
            rewardListenerDTO.setAdPlatform(Constant.KSADPLATFORM);
            owner.adListener.rewardVerify(rewardListenerDTO);
        }
    }

    @Override
    public final void onExtraRewardVerify(int extraRewardType) {
        String text = "激励视频广告获取额外奖励：" + extraRewardType;

    }

    @Override
    public final void onRewardStepVerify(int taskType, int currentTaskStatus) {

    }
}
