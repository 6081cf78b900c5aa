// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// A reward video: load answers with one ad priced at StandIn.ecpm (or no fill); show runs the listener in the real order
// (show, click if asked, reward verify, completion, close). A loaded ad plays once.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public final class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean ready;
    private int ecpm;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);
    }

    public void load() {
        final boolean fill = !StandIn.noFill;
        final int price = StandIn.ecpm;
        Main.post(() -> {
            if (!fill) {
                if (listener != null) {
                    listener.onAdFailed(StandIn.NO_FILL_MSG);
                }
                return;
            }
            ecpm = price;
            loaded = true;
            ready = true;
            if (listener != null) {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The price as text, or "" before the ad has loaded. */
    public String getECPMLevel() {
        return loaded ? String.valueOf(ecpm) : "";
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final boolean click = StandIn.clickOnShow;
        Main.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            if (click) {
                listener.onAdClick();
            }
            listener.onRewardVerify(true);
            listener.playCompletion();
            listener.onAdClose(1.0f);
        });
    }
}
