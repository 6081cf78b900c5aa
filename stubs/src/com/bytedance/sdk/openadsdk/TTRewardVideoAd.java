// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// A loaded reward video: show plays it once, running show, click (if StandIn.clickOnShow),
// reward verify/arrived, video complete and close on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    /** Each video grants one unit of its reward. */
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    private final AdSlot slot;
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot, int ecpm) {
        this.slot = slot;
        this.manager = new MediationBaseManager(ecpm);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /** An ad plays once; a second show, or a show after destroy, does nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (shown || manager.isDestroyed()) return;
        shown = true;
        final boolean click = StandIn.clickOnShow;
        // All callbacks run back to back in one main-thread task; the real SDK spaces them over
        // playback and closes only when the user does.
        StandIn.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            if (click) l.onAdVideoBarClick();
            l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
            l.onRewardArrived(true, 0, rewardInfo());
            l.onVideoComplete();
            l.onAdClose();
        });
    }

    private Bundle rewardInfo() {
        Bundle b = new Bundle();
        b.putInt("reward_amount", REWARD_AMOUNT);
        b.putString("reward_name", REWARD_NAME);
        b.putBoolean("is_first_reward", true);
        // No reward server in the stand-in: nothing is verified server-side.
        b.putBoolean("is_server_verify", false);
        if (slot.getMediationAdSlot() != null) {
            Object custom = slot.getMediationAdSlot().getExtraObject("pangle");
            if (custom != null) b.putString("custom_data", custom.toString());
        }
        return b;
    }
}
