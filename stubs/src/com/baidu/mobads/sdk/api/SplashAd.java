// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// A splash ad: load answers with one ad priced at StandIn.ecpm (or no fill); show adds a plain view, reports present and
// exposure (and a click when StandIn.clickOnShow), then dismisses after the countdown. Bidding notices are recorded.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SplashAd {
    /** Length of the splash countdown, after which the ad is dismissed. */
    static final long SHOW_MILLIS = 5000;

    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private String biddingToken;
    private boolean loaded;
    private boolean destroyed;
    private int ecpm;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** An opaque token for server bidding, one per ad. */
    public synchronized String getBiddingToken() {
        if (biddingToken == null) {
            biddingToken = adPlaceId + "-" + UUID.randomUUID();
        }
        return biddingToken;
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
            if (listener != null) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    /** The price as text, or "" before the ad has loaded. */
    public String getECPMLevel() {
        return loaded ? String.valueOf(ecpm) : "";
    }

    public void show(ViewGroup container) {
        if (!loaded || destroyed || container == null) {
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("百度广告");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener == null) {
            return;
        }
        final boolean click = StandIn.clickOnShow;
        Main.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
            if (click) {
                listener.onAdClick();
            }
        });
        Main.postDelayed(() -> {
            if (!destroyed) {
                listener.onAdDismissed();
            }
        }, SHOW_MILLIS);
    }

    public void destroy() {
        destroyed = true;
    }

    public void biddingSuccess(Map<String, Object> params, BiddingListener biddingListener) {
        notice("SplashAd.biddingSuccess(" + params + ")", biddingListener);
    }

    public void biddingFail(Map<String, Object> params, BiddingListener biddingListener) {
        notice("SplashAd.biddingFail(" + params + ")", biddingListener);
    }

    private static void notice(String call, BiddingListener biddingListener) {
        StandIn.biddingCalls.add(call);
        if (biddingListener != null) {
            Main.post(() -> biddingListener.onBiddingResult(true, "", new HashMap<>()));
        }
    }
}
