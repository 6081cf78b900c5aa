// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// A splash ad: fetchAdOnly loads one ad (or no-fill); showAd puts a plain view into the container,
// reports present/exposure (and a click if StandIn.clickOnShow) and dismisses after its countdown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.StandIn;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    static final long COUNTDOWN_MILLIS = 5000;
    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final String token;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private int ecpm = -1;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void fetchAdOnly() {
        StandIn.recordToken("SplashAD", posId, token);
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
            listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
        });
    }

    /** Shows the loaded ad once; without a loaded ad nothing happens. */
    public void showAd(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        container.addView(StandIn.adView(context));
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(COUNTDOWN_MILLIS);
            if (click) listener.onADClicked();
        });
        StandIn.postDelayed(listener::onADDismissed, COUNTDOWN_MILLIS);
    }

    public int getECPM() {
        return ecpm;
    }

    /** Non-bidding price level; the stand-in only prices ads by eCPM. */
    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
