// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A self-render ad: material and app data for the app's own layout; registering views reports the show and wires clicks
// (a click on a download ad runs the download listener through start, progress and finish).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds a native ad whose image list holds three entries of one url for group material, one for a
 * single image and none for video. Its show, video and download callbacks all fire at once with no
 * delay, so a test sees the whole path from show to finished download.
 */
public final class KsNativeAd {
    public static final int MATERIAL_TYPE_VIDEO = 1;
    public static final int MATERIAL_TYPE_SINGLE_IMAGE = 2;
    public static final int MATERIAL_TYPE_GROUP_IMAGE = 3;
    /** Interaction type of an ad that downloads an app (the other kind opens a landing page). */
    public static final int INTERACTION_TYPE_DOWNLOAD = 1;

    private final long posId;
    private final int ecpm;
    private final int materialType;
    private final List<KsImage> images;
    private KsApkDownloadListener downloadListener;
    private VideoPlayListener videoPlayListener;

    KsNativeAd(long posId, int ecpm, int materialType, String imageUrl) {
        this.posId = posId;
        this.ecpm = ecpm;
        this.materialType = materialType;
        List<KsImage> list = new ArrayList<>();
        int count = materialType == MATERIAL_TYPE_GROUP_IMAGE ? 3 : materialType == MATERIAL_TYPE_SINGLE_IMAGE ? 1 : 0;
        for (int i = 0; i < count; i++) {
            list.add(new KsImage(imageUrl));
        }
        this.images = Collections.unmodifiableList(list);
    }

    public interface AdInteractionListener {
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    /** Playback events of the material video; implement the ones needed. */
    public interface VideoPlayListener {
        default void onVideoPlayStart() {}

        default void onVideoPlayComplete() {}

        default void onVideoPlayError(int code, int extra) {}
    }

    public int getECPM() {
        return ecpm;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getInteractionType() {
        // Fixed at download for every ad, while the real SDK reports each ad's own interaction
        // type.
        return INTERACTION_TYPE_DOWNLOAD;
    }

    public List<KsImage> getImageList() {
        return images;
    }

    /** A plain view standing for the video; playback starts and completes at once. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (materialType != MATERIAL_TYPE_VIDEO) {
            return null;
        }
        View view = Main.adView(context);
        Main.post(() -> {
            VideoPlayListener l = videoPlayListener;
            if (l != null) {
                l.onVideoPlayStart();
                l.onVideoPlayComplete();
            }
        });
        return view;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public void setDownloadListener(KsApkDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup adView, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews.keySet()) {
            if (view != null) {
                view.setOnClickListener(v -> click(v, listener));
            }
        }
        final boolean clickNow = StandIn.clickOnShow;
        Main.post(() -> {
            if (listener != null) {
                listener.onAdShow(this);
            }
            if (clickNow) {
                click(adView, listener);
            }
        });
    }

    private void click(View view, AdInteractionListener listener) {
        if (listener != null) {
            listener.onAdClicked(view, this);
        }
        KsApkDownloadListener l = downloadListener;
        if (l != null) {
            l.onDownloadStarted();
            l.onProgressUpdate(100);
            l.onDownloadFinished();
        }
    }

    public String getAppName() {
        return "快手广告";
    }

    public String getProductName() {
        return "快手广告";
    }

    public String getAdDescription() {
        return "快手广告 " + posId;
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public String getAdSource() {
        return "快手";
    }

    /** No logo is served: the stand-in has no image host. */
    public String getAdSourceLogoUrl(int darkMode) {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAppPackageName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getCorporationName() {
        return "快手";
    }

    public long getAppPackageSize() {
        return 0L;
    }

    public String getAppPrivacyUrl() {
        return "";
    }

    public String getPermissionInfo() {
        return "";
    }

    public String getPermissionInfoUrl() {
        return "";
    }

    public String getIntroductionInfo() {
        return "";
    }

    public String getIntroductionInfoUrl() {
        return "";
    }

    public float getAppScore() {
        return 0f;
    }

    public String getAppDownloadCountDes() {
        return "";
    }
}
