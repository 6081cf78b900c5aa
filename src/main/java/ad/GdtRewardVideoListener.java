/*
 * Turns GDT reward video callbacks into event reports and EAADListener calls for one
 * GdtRewardVideoService. Every event report uses the owner's current showId, so that id should be
 * set before the ad plays. Each load outcome counts the owner's latch down once: onError on
 * failure and onVideoCached on success. Only the cached path offers the ad to AdCacheArbiter.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

//广点通激励视频播放回调函数
public final class GdtRewardVideoListener implements RewardVideoADListener {

    public final GdtRewardVideoService owner;

    /**
     * Runs through the callback handed to AdCacheArbiter.offer; it nulls the owner's
     * rewardVideoAD, which onADShow and onReward read.
     */
    private void clearAd() {
        this.owner.rewardVideoAD = null;
    }

    @Override
    public final void onADClick() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.CLICKED.code, showId);
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }

    }

    @Override
    public final void onADClose() {
        String showId = owner.showId;
        // Closing is reported as a skip whether or not the video played to the end;
        // onVideoComplete reports the end separately.
        AdReporter.reportEvent(AdEvent.SKIPPED.code, showId);
        EAADListener listener = owner.adListener;

        if (listener != null) {
            listener.showEnd();
        }


    }

    @Override
    public final void onADShow() {
        int ecpm = owner.rewardVideoAD.getECPM();
        String text = (new StringBuilder()).append("GDT激励视频  onADShow:").append(ecpm).toString();

        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SHOWED.code, showId);

        EAADListener listener = owner.adListener;
        if (listener != null) {
            // The caller hears onAdLoaded at exposure time, not when the video is cached.
            listener.onAdLoaded();
        }

    }

    @Override
    public final void onError(AdError error) {
        owner.loadLatch.countDown();
        String text = "adError:" + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());

    }

    @Override
    public final void onReward(Map map) {
        String text = "GDT激励视频 onReward:" + map.toString();

        if (owner.adListener != null) {
            RewardListenerDTO rewardListenerDTO = new RewardListenerDTO();
            // The reward price is read from the owner's ad at reward time, so rewardVideoAD must
            // still be set then.
            rewardListenerDTO.setCpm(owner.rewardVideoAD.getECPM());
            rewardListenerDTO.setPosId(String.valueOf(owner.posId));
            rewardListenerDTO.setAdPlatform(Constant.GDTADPLATFORM);

            owner.adListener.rewardVerify(rewardListenerDTO);
        }
    }

    @Override
    public final void onVideoComplete() {
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SHOWEND.code, showId);
    }

    @Override
    public final void onADLoad() {
    }

    @Override
    public final void onVideoCached() {
        owner.loadLatch.countDown();

        // The SDK's eCPM is offered together with the configured sourceType, platform, slot type,
        // ad object, ids, bidding mode and show id.
        int cpmPrice = owner.rewardVideoAD.getECPM();
        String androidId = AdUtil.getAndroidID(owner.context);

        AdCacheArbiter.offer(cpmPrice, owner.sourceType, Constant.GDTADPLATFORM, GdtRewardVideoService.AD_TYPE, owner.rewardVideoAD, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId,
                () -> {
                    GdtRewardVideoListener.this.clearAd();

                });
    }

    @Override
    public final void onADExpose() {

    }

    public GdtRewardVideoListener(GdtRewardVideoService owner) {
        super();
        this.owner = owner;
    }

}
