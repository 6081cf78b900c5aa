// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// A loaded splash: its view is a plain text view; once on screen it shows, is clicked if
// StandIn.clickOnShow, and closes when its countdown ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** How long the splash stays before it closes by itself. */
    public static final long COUNTDOWN_MILLIS = 5000;
    /** Close type reported when the countdown ends. */
    public static final int CLOSE_COUNTDOWN_OVER = 4;

    private final Context context;
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private SplashAdListener listener;
    private View view;
    private boolean shown;

    CSJSplashAd(Context context, AdSlot slot, int ecpm) {
        this.context = context;
        this.slot = slot;
        this.manager = new MediationBaseManager(ecpm);
    }

    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public View getSplashView() {
        if (view == null) {
            view = StandIn.adView(context);
            view.setTag(slot.getCodeId());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onScreen();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    private void onScreen() {
        if (shown || manager.isDestroyed()) return;
        shown = true;
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onSplashAdShow(this);
            if (click) listener.onSplashAdClick(this);
        });
        StandIn.postDelayed(() -> {
            if (listener != null) listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
        }, COUNTDOWN_MILLIS);
    }
}
