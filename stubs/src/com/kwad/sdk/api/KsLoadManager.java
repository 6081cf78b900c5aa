// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Answers each load on the main thread with one ad priced at StandIn.ecpm, or with a no-fill error when StandIn.noFill is set.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public final class KsLoadManager {
    KsLoadManager() {}

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final KsSplashScreenAd ad = new KsSplashScreenAd(scene.getPosId(), StandIn.ecpm);
        Main.post(() -> {
            if (!fill) {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(ad);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final KsNativeAd ad = new KsNativeAd(scene.getPosId(), StandIn.ecpm, StandIn.nativeMaterialType, StandIn.imageUrl);
        Main.post(() -> {
            if (fill) {
                listener.onNativeAdLoad(Collections.singletonList(ad));
            } else {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
            }
        });
    }

    /**
     * The scene is ignored here and in loadDrawAd, so each answer is one ad built from the StandIn
     * settings, unlike the real SDK, which requests ads for the scene's position id.
     */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final KsFeedAd ad = new KsFeedAd(StandIn.ecpm);
        Main.post(() -> {
            if (fill) {
                listener.onFeedAdLoad(Collections.singletonList(ad));
            } else {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
            }
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final KsDrawAd ad = new KsDrawAd(StandIn.ecpm);
        Main.post(() -> {
            if (fill) {
                listener.onDrawAdLoad(Collections.singletonList(ad));
            } else {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
            }
        });
    }

    /** Like the real flow: the request result first, then the load once the video is ready. */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final List<KsRewardVideoAd> list = Collections.singletonList(new KsRewardVideoAd(StandIn.ecpm));
        Main.post(() -> {
            if (!fill) {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
                return;
            }
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final List<KsInterstitialAd> list = Collections.singletonList(new KsInterstitialAd(StandIn.ecpm));
        Main.post(() -> {
            if (!fill) {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
                return;
            }
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        final boolean fill = !StandIn.noFill;
        final List<KsFullScreenVideoAd> list = Collections.singletonList(new KsFullScreenVideoAd(StandIn.ecpm));
        Main.post(() -> {
            if (!fill) {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL_MSG);
                return;
            }
            listener.onFullScreenVideoResult(list);
            listener.onFullScreenVideoAdLoad(list);
        });
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(scene.getPosId());
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(scene.getPosId());
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.getPosId());
    }
}
