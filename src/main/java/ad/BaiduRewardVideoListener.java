package ad;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.dto.RewardListenerDTO;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

//百度激励视频播放回调函数
public final class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {

    public final BaiduRewardVideoService owner;

    /**
     * Dropping the reference lets the loaded ad be released once the result hand-off has finished
     * with it.
     */
    private void clearAd() {
        owner.rewardVideoAd = null;
    }

    @Override
    public final void onAdClick() {
        AdReporter.reportEvent(AdEvent.CLICKED.code, owner.showId);
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
    }

    @Override
    public final void onAdClose(float playScale) {
        String text = "onAdClose" + playScale;
        // Baidu closes the page after the video ends or is skipped, so the show ends here, once.
        if (owner.adListener != null) {
            owner.adListener.showEnd();
        }

    }

    @Override
    public final void onAdFailed(String reason) {
        String text = "onAdFailed" + reason;
        owner.loadLatch.countDown();

    }


    @Override
    public final void onAdSkip(float playScale) {
        String text = "onSkip: " + playScale;
        AdReporter.reportEvent(AdEvent.SKIPPED.code, owner.showId);

    }


    @Override
    public final void onVideoDownloadFailed() {
    }

    @Override
    public final void playCompletion() {
        AdReporter.reportEvent(AdEvent.SHOWEND.code, owner.showId);
    }

    public BaiduRewardVideoListener(BaiduRewardVideoService owner) {

        super();
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {

    }

    @Override
    public final void onAdShow() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, owner.showId);

    }

    @Override
    public final void onRewardVerify(boolean rewardVerify) {
        String text = "onRewardVerify: " + rewardVerify;

        EAADListener listener = owner.adListener;
        if (listener != null) {
            RewardListenerDTO rewardListenerDTO = new RewardListenerDTO();
            // The ECPM level arrives as text, empty for an unpriced position; the configured price
            // then stands in, as in onVideoDownloadSuccess.
            String ecpmLevel = owner.rewardVideoAd.getECPMLevel();
            rewardListenerDTO.setCpm(ecpmLevel.length() > 0 ? Integer.parseInt(ecpmLevel) : owner.sourceType);
            rewardListenerDTO.setPosId(String.valueOf(owner.posId));
            // Platform code 3 identifies this reward as coming from Baidu.
            rewardListenerDTO.setAdPlatform(Constant.BAIDUADPLATFORM);

            listener.rewardVerify(rewardListenerDTO);
        }

    }

    @Override
    public final void onVideoDownloadSuccess() {
        owner.loadLatch.countDown();
        // The price is read only after the video has downloaded. Code 3 marks the result as Baidu,
        // and the callback clears the owner's reference if this ad loses (a lost ad is never shown).
        String text = "onVideoDownloadSuccess,isReady=" + owner.rewardVideoAd.isReady();
        // sourceType is the fallback when the level is empty, as in BaiduSplashListener.
        String ecpmLevel = this.owner.rewardVideoAd.getECPMLevel();
        int cpmPrice = ecpmLevel.length() > 0 ? Integer.parseInt(ecpmLevel) : this.owner.sourceType;
        String androidId = AdUtil.getAndroidID(this.owner.context);
        AdCacheArbiter.offer(cpmPrice, this.owner.sourceType, Constant.BAIDUADPLATFORM, BaiduRewardVideoService.adType, this.owner.rewardVideoAd, String.valueOf(this.owner.posId), this.owner.selfPosId, this.owner.biddingMode, this.owner.showId, androidId, () -> {
            BaiduRewardVideoListener.this.clearAd();
        });
    }
}
