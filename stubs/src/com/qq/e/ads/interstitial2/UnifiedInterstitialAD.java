// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// An interstitial: loadAD loads and renders one ad (or no-fill); show plays it once, running
// opened, exposure, video start, click (if StandIn.clickOnShow), video complete and closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.StandIn;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    /** Length the stand-in gives every interstitial video. */
    static final long VIDEO_MILLIS = 15000;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final String token;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private UnifiedInterstitialMediaListener mediaListener;
    private int ecpm = -1;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    /**
     * The activity is dropped, so show draws nothing in this stub; the real SDK shows the ad over
     * that activity.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadAD() {
        StandIn.recordToken("UnifiedInterstitialAD", posId, token);
        final boolean fill = !StandIn.noFill;
        final int price = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onNoAD(StandIn.noFillError(posId));
                return;
            }
            ecpm = price;
            loaded = true;
            extraInfo.put("request_id", StandIn.requestId(token));
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) {
        mediaListener = l;
    }

    /** Shows the loaded ad once; without a loaded ad nothing happens. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            UnifiedInterstitialMediaListener media = mediaListener;
            listener.onADOpened();
            listener.onADExposure();
            if (media != null) {
                media.onVideoInit();
                media.onVideoReady(VIDEO_MILLIS);
                media.onVideoStart();
            }
            if (click) {
                listener.onADClicked();
                listener.onADLeftApplication();
            }
            if (media != null) media.onVideoComplete();
            listener.onADClosed();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void destroy() {
        loaded = false;
        mediaListener = null;
    }
}
