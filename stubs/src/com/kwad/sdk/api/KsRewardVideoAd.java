// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded reward video: show runs the listener in the real order (start, click if asked, reward, end, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsRewardVideoAd {
    private final int ecpm;
    private RewardAdInteractionListener listener;
    private KsInnerAd.KsInnerAdInteractionListener innerListener;

    KsRewardVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        StandIn.recordBid("KsRewardVideoAd", bidEcpm, highestLossEcpm);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener) {
        this.innerListener = listener;
    }

    /** The listener is read when the playback runs, so one set right after show still hears it. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final boolean click = StandIn.clickOnShow;
        Main.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            if (click) {
                l.onAdClicked();
            }
            l.onRewardVerify();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
