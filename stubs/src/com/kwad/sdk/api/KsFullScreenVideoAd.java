// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded full screen video: show runs the listener in the real order (play, click if asked, end, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsFullScreenVideoAd {
    private final int ecpm;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final boolean click = StandIn.clickOnShow;
        // All callbacks run at once; the real SDK spaces them over playback.
        Main.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            if (click) {
                l.onAdClicked();
            }
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
