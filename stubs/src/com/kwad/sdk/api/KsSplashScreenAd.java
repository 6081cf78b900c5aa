// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded splash ad: its view reports show start (and a click when StandIn.clickOnShow), then ends after the countdown.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class KsSplashScreenAd {
    /** Length of the splash countdown, after which the show ends. */
    static final long SHOW_MILLIS = 5000;

    private final long posId;
    private final int ecpm;

    KsSplashScreenAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", posId);
        info.put("ecpm", ecpm);
        return info;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        StandIn.recordBid("KsSplashScreenAd", bidEcpm, highestLossEcpm);
    }

    /**
     * This view has no skip button, so onSkippedAd is never called in this stub, unlike the real
     * splash.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = Main.adView(context);
        if (listener != null) {
            final boolean click = StandIn.clickOnShow;
            view.setOnClickListener(v -> listener.onAdClicked());
            Main.post(() -> {
                listener.onAdShowStart();
                if (click) {
                    listener.onAdClicked();
                }
            });
            Main.postDelayed(listener::onAdShowEnd, SHOW_MILLIS);
        }
        return view;
    }
}
