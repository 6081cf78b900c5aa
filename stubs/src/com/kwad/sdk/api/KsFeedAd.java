// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded feed ad: its view is a plain text view; getting it reports the show (and a click when StandIn.clickOnShow).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public final class KsFeedAd {
    private final int ecpm;
    private KsAdVideoPlayConfig videoPlayConfig;
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        this.videoPlayConfig = config;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders asynchronously; the result carries the view getFeedView hands out. */
    public void render(AdRenderListener renderListener) {
        Main.post(() -> {
            if (feedView != null) {
                renderListener.onAdRenderSuccess(feedView);
            } else {
                renderListener.onAdRenderFailed(-1, "feed view not created");
            }
        });
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = Main.adView(context);
            feedView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            final boolean click = StandIn.clickOnShow;
            Main.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                if (click) {
                    listener.onAdClicked();
                }
            });
        }
        return feedView;
    }
}
