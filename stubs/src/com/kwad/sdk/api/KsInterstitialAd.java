// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded interstitial: show runs the listener in the real order (show, play, click if asked, end, close, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsInterstitialAd {
    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        StandIn.recordBid("KsInterstitialAd", bidEcpm, highestLossEcpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final boolean click = StandIn.clickOnShow;
        // All callbacks run at once; the real SDK spaces them over playback.
        Main.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onAdShow();
            l.onVideoPlayStart();
            if (click) {
                l.onAdClicked();
            }
            l.onVideoPlayEnd();
            l.onAdClosed();
            l.onPageDismiss();
        });
    }
}
