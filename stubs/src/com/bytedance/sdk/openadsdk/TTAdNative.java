// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Loads answer on the main thread with one ad carrying StandIn.ecpm, or a no-fill error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The timeout is not needed: the stand-in always answers at once. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        final boolean fill = !StandIn.noFill;
        final int ecpm = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onSplashLoadFail(new CSJAdError(StandIn.NO_FILL_CODE, "no ad to fill for " + slot.getCodeId()));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot, ecpm);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final int ecpm = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onError(StandIn.NO_FILL_CODE, "no ad to fill for " + slot.getCodeId());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot, ecpm);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
