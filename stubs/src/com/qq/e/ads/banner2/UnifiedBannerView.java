// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// A banner view: loadAD fills it with a plain ad view and a close mark (or answers no-fill); once
// on screen it reports exposure, and a click if StandIn.clickOnShow; the close mark reports closed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final String token;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private LoadAdParams loadAdParams;
    private int refreshSeconds;
    private int ecpm = -1;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void setLoadAdParams(LoadAdParams params) {
        loadAdParams = params;
    }

    /** Seconds between automatic reloads; 0 turns them off, and the stand-in never reloads. */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        StandIn.recordToken("UnifiedBannerView", posId, token);
        final boolean fill = !StandIn.noFill;
        final int price = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onNoAD(StandIn.noFillError(posId));
                return;
            }
            ecpm = price;
            loaded = true;
            exposed = false;
            extraInfo.put("request_id", StandIn.requestId(token));
            removeAllViews();
            addView(StandIn.adView(getContext()));
            addView(StandIn.closeButton(getContext(), () -> {
                if (loaded) listener.onADClosed();
            }), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            listener.onADReceive();
            if (isAttachedToWindow()) expose();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (!loaded || exposed) return;
        exposed = true;
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            if (!loaded) return;
            listener.onADExposure();
            if (click) {
                listener.onADClicked();
                listener.onADLeftApplication();
            }
        });
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
