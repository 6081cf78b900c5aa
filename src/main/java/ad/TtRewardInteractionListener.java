/*
 * Receives the CSJ reward video's interaction callbacks for RewardVideoAdLoader and reads the
 * loader's showId, listener and rewardVideoAd each time a callback fires. The video-error and
 * onRewardVerify callbacks do nothing. A valid reward is passed on as a RewardListenerDTO carrying
 * the show ecpm, the placement id and the CSJ platform code.
 */
package ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.evvanor.adsdk.dto.RewardListenerDTO;

import java.math.BigDecimal;
import com.evvanor.adsdk.util.Constant;

/**
 * Playback events of a CSJ reward video: show, click, completion and skip go to the event report;
 * the reward, the click and the close (the end of the show) go to the caller.
 */
public final class TtRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoAdLoader service;

    public TtRewardInteractionListener(RewardVideoAdLoader service) {
        this.service = service;

    }

    @Override
    public void onAdVideoBarClick() {
        AdReporter.reportEvent(AdEvent.CLICKED.code, service.showId);
        // The listener may be null; in that case only the report is sent.
        if (service.listener != null) {
            service.listener.onAdClicked();
        }
    }

    // 视频广告展示回调
    @Override
    public void onAdShow() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, service.showId);
    }

    // 视频广告关闭回调
    @Override
    public void onAdClose() {
        // Close is the only callback that ends the show for the caller; skip and completion are
        // only reported.
        if (service.listener != null) {
            service.listener.showEnd();
        }
    }

    @Override
    public void onSkippedVideo() {
        AdReporter.reportEvent(AdEvent.SKIPPED.code, service.showId);
    }

    // 视频播放结束的回调
    @Override
    public void onVideoComplete() {
        AdReporter.reportEvent(AdEvent.SHOWEND.code, service.showId);
    }

    // 视频播放出错回调
    @Override
    public void onVideoError() {
    }

    // 发奖回调：奖励有效时把展示ecpm通知给监听者
    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // An invalid reward is neither reported nor passed to the listener.
        if (isRewardValid) {
            // The show ecpm is a decimal string whose fraction is dropped, as in SplashAdService.show;
            // when the mediation reports none, the reward is still told, with cpm 0.
            MediationAdEcpmInfo showEcpm = service.rewardVideoAd.getMediationManager().getShowEcpm();
            int ta_show_ecpm = showEcpm == null || TextUtils.isEmpty(showEcpm.getEcpm()) ? 0 : new BigDecimal(showEcpm.getEcpm()).intValue();

            for (String key : extraInfo.keySet()) {
                String tag = "Key: " + key + ", Value: " + extraInfo.get(key);
            }

            String tag = "Callback --> rewardVideoAd has onRewardArrived show_ecpm" + ta_show_ecpm;

            String tips = "Callback --> rewardVideoAd has onRewardArrived " + "\n奖励是否有效：" + isRewardValid + "\n奖励类型：" + rewardType;

            // Bundle getters return 0, false or null for absent keys, so a missing extra does not
            // throw here.
            tips = "Callback --> rewardVideoAd has onRewardArrived " + "\n奖励是否有效：" + isRewardValid + "\n奖励类型：" + rewardType + "\n奖励数量：" + extraInfo.getInt("reward_amount") + "\n奖励名称：" + extraInfo.getString("reward_name") + "\n是否第一次获得奖励：" + extraInfo.getBoolean("is_first_reward") + "\n服务端验证是否通过：" + extraInfo.getBoolean("is_server_verify") + "\n服务端验证的自定义信息：" + extraInfo.getString("custom_data") + "\n服务端验证的结果：" + extraInfo.getString("verify_result");

            if (service.listener != null) {
                // A new DTO is built for each reward. Its cpm is the show ecpm, not the best ecpm
                // offered at load time in TtRewardVideoListener.
                RewardListenerDTO rewardListenerDTO = new RewardListenerDTO();
                rewardListenerDTO.setCpm(ta_show_ecpm);
                rewardListenerDTO.setPosId(String.valueOf(service.posId));
                rewardListenerDTO.setAdPlatform(Constant.CSJADPLATFORM);
                service.listener.rewardVerify(rewardListenerDTO);
            }
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
    }
}
