/*
 * Loads KS native ads and renders them into a layout the caller supplies. load2 asks for one ad
 * and passes the result to loadListener. Later, show takes the ad cached under a key and picks a
 * builder by material type. The builder inflates viewConfig's layout and binds text, icons and
 * click targets through bindViews. show then adds the view to the container, resets the session
 * and reports the show. show replaces viewConfig, listener, context and posId, and the builders
 * read viewConfig and context, so these must be set before a builder runs.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class SelfNativeAdLoader extends AdServiceBase implements AdProvider {

    /**
     * Created with the loader and passed to every loadNativeAd call.
     */
    public final KsNativeListener loadListener = new KsNativeListener(this);
    public KsNativeAd ksNativeAd;
    public EAADListener listener;
    /**
     * Sent with the show report and passed to AdUtil.doKsAfterShowAd.
     */
    public static final int adType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.SELFNATIVEEXPRESSAD.code;

    public NativeViewConfig viewConfig;

    /**
     * Leaves viewConfig and listener null until show sets them.
     */
    public SelfNativeAdLoader() {}

    /**
     * Returns the loader's current view config, which is null until the full constructor or show
     * sets it.
     */
    public static NativeViewConfig getViewConfig(SelfNativeAdLoader loader) {
        return loader.viewConfig;
    }

    public SelfNativeAdLoader(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context,
            ViewGroup containerVG, CountDownLatch latch,
            EAADListener listener, NativeViewConfig viewConfig) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, containerVG, latch);
        this.listener = listener;
        this.viewConfig = viewConfig;
    }

    @Override
    public void load2() {
        AdLog.appendLog(new StringBuilder("KSSelfNativeExpressAdServiceKS SelfNativeExpress fetchAd:"), posId, "ADTAG");

        // Requests one ad, with live status and live style both set to 1.
        KsScene scene = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.createSceneBuilder(posId)
                .adNum(1)
                .setNativeAdExtraData(new  NativeAdExtraData()
                        .setShowLiveStatus(1)
                        .setShowLiveStyle(1))
                .build();

        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.getLoadManager().loadNativeAd(scene, loadListener);
    }

    @Override
    public void onReport(Object ad, int adPlatformID, int responseStatus, int eventType, String responseError) {

    }

    /**
     * Builds a single-image view. It hides the layout's video view when the layout has one, binds
     * the shared parts, then loads only the first image, and skips it when it is null or invalid.
     * With a null or empty image list the image view is left unfilled.
     */
    public View createLargeImageView(ViewGroup adContainer, KsNativeAd ad) {
        View adView = LayoutInflater.from(context).inflate(viewConfig.getLayoutId(), adContainer, false);
        SingleImageViewHolder holder = new SingleImageViewHolder(this,adView);
        View mVideoView = adView.findViewById(viewConfig.getAdVideoId());
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
        }
        bindViews((ViewGroup) adView, holder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl())
                        .into(holder.imageView);
            }
        }
        return adView;
    }

    /**
     * Registers click targets and fills the views that all layouts share. The layout, action
     * button and large image map to 1, and the icon, title and app name map to 2; these values go
     * to the SDK as given. A HashMap keeps one entry per view, so a view held by two holder fields
     * keeps the value put last.
     */
    public void bindViews(ViewGroup adContainer, NativeAdViewHolder holder, KsNativeAd ad) {
        HashMap<View, Integer> clickViews = new HashMap<>();
        ViewGroup videoView = holder.layout;
        clickViews.put(videoView, 1);
        clickViews.put(holder.actionButton, 1);
        clickViews.put(holder.iconView, 2);
        clickViews.put(holder.titleView, 2);
        clickViews.put(holder.appNameView, 2);
        if (holder instanceof SingleImageViewHolder) {
            SingleImageViewHolder largeHolder = (SingleImageViewHolder) holder;
            clickViews.put(largeHolder.imageView, 1);
        }
        // Views the layout leaves out are null and must not reach the SDK.
        clickViews.remove(null);
        // The context is cast to Activity, so show must run with an Activity context.
        ad.registerViewForInteraction((Activity) this.context, adContainer, clickViews, new KsNativeInteractionListener(this));

        String appNameInfo = "应用名字 = " + ad.getAppName();
        String packageNameInfo = "应用包名 = " + ad.getAppPackageName();
        String versionInfo = "应用版本 = " + ad.getAppVersion();
        String corporationInfo = "开发者 = " + ad.getCorporationName();
        String packageSizeInfo = "包大小 = " + ad.getAppPackageSize();
        String privacyUrlInfo = "隐私条款链接 = " + ad.getAppPrivacyUrl();
        String permissionInfo = "权限信息 = " + ad.getPermissionInfo();
        String permissionUrlInfo = "权限信息链接 = " + ad.getPermissionInfoUrl();
        String introductionInfo = "功能介绍 = " + ad.getIntroductionInfo();
        String introductionUrlInfo = "功能介绍链接 = " + ad.getIntroductionInfoUrl();
        String appScoreInfo = "应用评分 = " + ad.getAppScore();

        String downloadCountInfo = "app下载次数文案 = " + ad.getAppDownloadCountDes();

        String appIconUrl = ad.getAppIconUrl();
        // A null or empty icon URL hides the icon view; otherwise Glide loads the URL into it and
        // makes it visible.
        if (!TextUtils.isEmpty(appIconUrl)) {
            if (holder.iconView != null) {
                Glide.with(this.context).load(appIconUrl).into(holder.iconView);
                holder.iconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.iconView != null) {
                holder.iconView.setVisibility(View.GONE);
            }
        }
        if (holder.actionButton != null) {
            holder.actionButton.setText(ad.getActionDescription());
        }
        // Interaction type 1 puts the app name in the title and attaches a download listener; any
        // other type puts the product name there. With no title view, no download listener is set.
        if (ad.getInteractionType() == 1) {
            if (holder.titleView != null) {
                holder.titleView.setText(ad.getAppName());
                ad.setDownloadListener(new KsDownloadListener(holder, ad));
            }
        } else if (holder.titleView != null) {
            holder.titleView.setText(ad.getProductName());
        }
        if (holder.appNameView != null) {
            holder.appNameView.setText(ad.getAdDescription());
        }
        if (holder.closeButton != null) {
            // The close listener gets the inflated ad view that bindViews was given.
            holder.closeButton.setOnClickListener(new NativeCloseListener(this,adContainer));
        }
        String adSource = ad.getAdSource();
        // With no ad source, the source text is cleared and hidden and the source icon is hidden.
        // Otherwise the logo loads with argument 1 and the text shows in opaque grey 0xFF9C9C9C.
        if (TextUtils.isEmpty(adSource)) {
            if (holder.adSourceText != null) {
                holder.adSourceText.setText("");
                holder.adSourceText.setVisibility(View.GONE);
            }
            if (holder.adSourceIcon != null) {
                holder.adSourceIcon.setVisibility(View.GONE);
            }
        } else {
            if (holder.adSourceIcon != null) {
                Glide.with(this.context).load(ad.getAdSourceLogoUrl(1))
                        .into(holder.adSourceIcon);
            }
            if (holder.adSourceText != null) {
                holder.adSourceText.setTextColor(0xFF9C9C9C);
                holder.adSourceText.setText(adSource);
            }
        }
    }


    /**
     * Builds a video view: binds the shared parts, sets an empty play listener, then asks the SDK
     * for a player that starts on mobile data and uses auto-play type 1. The container is cleared
     * and filled only when the player has no parent, since a view can have just one parent;
     * otherwise the container keeps its children.
     */
    public View createVideoView(ViewGroup adContainer, KsNativeAd ad) {
        View adView = LayoutInflater.from(context).inflate(viewConfig.getLayoutId(), adContainer, false);
        VideoViewHolder holder = new VideoViewHolder(this,adView);
        bindViews((ViewGroup) adView, holder, ad);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {});
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().dataFlowAutoStart(true).videoAutoPlayType(1).build();
        View videoView = ad.getVideoView(context, config);
        if (videoView != null && videoView.getParent() == null) {
            holder.videoContainer.removeAllViews();
            holder.videoContainer.addView(videoView);
        }
        return adView;
    }

    /**
     * Fills up to three image views in list order; images after the third are skipped, and a null
     * or invalid image leaves its slot empty. For example, the list [valid, invalid, valid] fills
     * the first and third views.
     */
    public View createGroupImageView(ViewGroup adContainer, KsNativeAd ad) {
        View adView = LayoutInflater.from(context).inflate(viewConfig.getLayoutId(),adContainer, false);
        ThreeImageViewHolder holder = new ThreeImageViewHolder(this,adView);
        bindViews((ViewGroup) adView, holder, ad);
        List<KsImage> imageList = ad.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            for (int i = 0; i < imageList.size(); i++) {
                KsImage image = ad.getImageList().get(i);
                if (image != null && image.isValid()) {
                    if (i == 0) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.imageViewOne);
                    } else if (i == 1) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.imageViewTwo);
                    } else if (i == 2) {
                        Glide.with(context).load(image.getImageUrl()).into(holder.imageViewThree);
                    }
                }
            }
        }
        return adView;
    }

    @Override
    public void show(Context context, ViewGroup containerVG, String adKey, EAADListener listener,NativeViewConfig nativeViewConfig){
        // Any exception, such as a failed cast or a non-numeric posId, ends the show for the
        // caller instead of being thrown.
        try {
            this.viewConfig = nativeViewConfig;
            this.listener = listener;
            AdCacheObject cachedAd = AdServiceFactory.getCachedAd(adKey);
            if (cachedAd != null) {
                this.showId = cachedAd.getShowId();
                // An ad cached by another platform is not shown here; the caller is only told that
                // the show ended.
                if (cachedAd.getAdPlatform() != Constant.KSADPLATFORM) {
                    if (this.listener != null) {
                        this.listener.showEnd();
                    }
                    return;
                }
                ksNativeAd = (KsNativeAd) cachedAd.getAdObject();
                // The cached posId is a decimal string, so "1234" becomes 1234L.
                this.posId = Long.parseLong(cachedAd.getPosId());
                this.context = context;
                // The container is emptied before building, so only the new ad view ends up in it.
                containerVG.removeAllViews();
                View nativeAdView;
                // Material types 1 and 8 get the video view, 3 the group image view and 2 the
                // large image view. Any other type inflates the layout and sets its title view to
                // a no-ad message.
                switch (ksNativeAd.getMaterialType()) {
                    case 1:
                    case 8:
                        nativeAdView = createVideoView(containerVG, ksNativeAd);
                        break;
                    case 3:
                        nativeAdView = createGroupImageView(containerVG, ksNativeAd);
                        break;
                    case 2:
                        nativeAdView = createLargeImageView(containerVG, ksNativeAd);
                        break;
                    default:
                        nativeAdView = LayoutInflater.from(this.context)
                                .inflate(viewConfig.getLayoutId(), containerVG, false);
                        // The layout must hold the title id; if it does not, adCard is null and
                        // the catch block ends the show.
                        TextView adCard = nativeAdView.findViewById(viewConfig.getTitleId());
                        adCard.setText("没有广告");
                        break;
                }
                // The builders inflate with attach set to false, so the view is added here, and
                // only when it has no parent yet.
                if (nativeAdView.getParent() == null) {
                    containerVG.addView(nativeAdView);
                }
                resetSession(adKey);
                AdUtil.doKsAfterShowAd(ksNativeAd, cachedAd, adKey, adType);
                String androidID = AdUtil.getAndroidID(context);
                com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(adType, Constant.KSADPLATFORM, cachedAd.getCpm(),
                        cachedAd.getPosId(),
                        cachedAd.getSelfPosId(), androidID, cachedAd.getShowId());
            } else {
                // With no ad under the key, the caller still hears that the show ended.
                if (this.listener != null) {
                    this.listener.showEnd();
                }
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.showEnd();
            }
        }
    }
}
