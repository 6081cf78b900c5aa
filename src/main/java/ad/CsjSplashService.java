/*
 * Loads one GDT unified native ad, either directly or after fetching a bidding token, and later
 * renders a cached one into a layout described by a NativeViewConfig. load2 starts the request
 * through unifiedListener or GdtTokenCallback. show takes the head ad from AdServiceFactory's
 * cache, renders it with renderAdUi, resets the placement session and reports the show. The render
 * step fills the shared fields adData, posterView, mediaView and adContainer. Exposure and click
 * events then reach AdReporter through eventListener under showId, which show replaces with the
 * cached ad's id.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CsjSplashService extends AdServiceBase implements AdProvider {
    /**
     * Slot type code passed to AdUtil.doGdtAfterShowAd and AdReporter.reportShow, so shows from
     * this service are recorded under this type.
     */
    public static final int selfExpressAdType = AdSlotType.SELFNATIVEEXPRESSAD.code;
    /**
     * Both listeners are created once per instance and hold this service, so every load and render
     * reuses them and they read its current fields.
     */
    public final GdtNativeListener unifiedListener = new GdtNativeListener(this);
    public final GdtNativeAdEventListener eventListener = new GdtNativeAdEventListener(this);
    public NativeUnifiedAD nativeAd;
    public EAADListener listener;
    public NativeUnifiedADData adData;
    public NativeAdContainer adContainer;
    public ImageView posterView;
    public MediaView mediaView;
    public boolean loading = false;

    public CsjSplashService() {
    }

    public CsjSplashService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener loadListener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.listener = loadListener;
    }

    /**
     * While a request is in flight (loading set, cleared by either load callback) a further call
     * returns at once. Any previous adData is destroyed before a new request.
     */
    @Override
    public void load2() {
        if (loading) return;
        loading = true;

        if (adData != null) {
            adData.destroy();
            adData = null;
        }

        // biddingMode 0 requests one ad directly. Any other value first gets a token from GdtServerBidding and
        // loads in GdtTokenCallback.
        if (biddingMode == 0) {
            nativeAd = new NativeUnifiedAD(context, String.valueOf(posId), unifiedListener);
            // Asks the SDK for a single ad. The result arrives in unifiedListener, not here.
            nativeAd.loadData(1);
        } else {
            // 先获取竞价token，再在回调中加载广告
            GdtServerBidding tokenFactory = new GdtServerBidding();
            String posIdStr = String.valueOf(posId);

            // The callback receives this service so it can build the request once the token
            // arrives.
            tokenFactory.fetchToken(posIdStr, appId, context, new GdtTokenCallback(this));
        }
    }

    public void renderAdUi(Context context, ViewGroup destContainer, NativeViewConfig viewConfig) {
        String tag = "GDTSelfNativeExpressAdService";
        String tips = tag + " renderAdUi: context:" + context;
        String tipsNew1 = tag + " config = " + viewConfig.toString();

        // Inflated with attachToRoot false, so the old content is removed first and the new view
        // is then added alone. All lookups below search destContainer, so the config ids must be
        // unique within it.
        View view = LayoutInflater.from(context).inflate(viewConfig.getLayoutId(), destContainer, false);
        destContainer.removeAllViews();

        // 添加到容器中
        destContainer.addView(view);

        int patternType = adData.getAdPatternType(); // 广告素材类型
        String tipsNew2 = tag + " patternType=" + patternType;
        ArrayList<View> clickableViews = new ArrayList<View>();
        ArrayList<View> nonClickableViews = new ArrayList<View>();
        ArrayList<ImageView> customViews = new ArrayList<ImageView>();

        // The ad's description fills the view at the title id, and the ad's title fills the view
        // at the app-name id. Each is set only when both the view and the text exist.
        int layout_id = viewConfig.getTitleId();

        String desc = adData.getDesc();

        TextView titleView = destContainer.findViewById(layout_id);

        if (titleView != null && desc != null) {
            titleView.setText(desc);
        }

        layout_id = viewConfig.getAdIconId();

        String ico_url = adData.getIconUrl();

        ImageView iconView = destContainer.findViewById(layout_id);

        if (iconView != null && ico_url != null) {
            Glide.with(destContainer).load(ico_url).into(iconView);
        }

        layout_id = viewConfig.getAppNameId();

        String app_name = adData.getTitle();

        TextView appNameView = destContainer.findViewById(layout_id);

        if (appNameView != null && app_name != null) {
            appNameView.setText(app_name);
        }

        // Kept in fields so the video branch can hide the poster and the final binding step can
        // use adContainer.
        posterView = destContainer.findViewById(viewConfig.getGdtImgPosterId());
        adContainer = destContainer.findViewById(viewConfig.getGdtNativeAdContainer());

        // Pattern 1 binds the poster as both image and click target. Pattern 3 binds images only
        // when getImgList has at least three entries; with two, this branch adds nothing and no
        // images are bound. Pattern 2 plays video.
        if (patternType == 1)// 大图
        {
            customViews.add(posterView);
            clickableViews.add(posterView);
        } else if (patternType == 3)// 组图(3小图)
        {
            if (adData.getImgList() != null && adData.getImgList().size() > 2) {
                if (viewConfig.getGdtNative3imgAdContainer() > 0) {
                    View viewContainerId = destContainer.findViewById(viewConfig.getGdtNative3imgAdContainer());
                    if (viewContainerId != null) {
                        clickableViews.add(viewContainerId);                    // 可点击元素
                    }
                }

                ImageView img1 = destContainer.findViewById(viewConfig.getGdtImgOne());
                ImageView img2 = destContainer.findViewById(viewConfig.getGdtImgTwo());
                ImageView img3 = destContainer.findViewById(viewConfig.getGdtImgThree());
                customViews.add(img1);
                customViews.add(img2);
                customViews.add(img3);
            }
        } else if (patternType != 4 && adData.getAdPatternType() == 2)// 视频
        {
            // Video path: the ad is bound to adContainer, the media view gets autoplay muted with
            // a cover image and progress bar, playback starts, and the poster is hidden.
            mediaView = destContainer.findViewById(viewConfig.getGdtAdVideoId());

            adData.bindAdToView((Activity) context, adContainer, null, clickableViews, nonClickableViews);
            String tips2 = tag + " mediaId=" + viewConfig.getGdtAdVideoId() + "view =" + mediaView;
            // 设置媒体播放器
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true).setDetailPageMuted(false).setNeedCoverImage(true).setNeedProgressBar(true).setEnableDetailPage(true).setEnableUserControl(false).build();

            adData.bindMediaView(mediaView, videoOption, new GdtVideoListener(adData));
            adData.startVideo();
            if (posterView != null) {
                posterView.setVisibility(View.GONE);
            }
        }
        // Only pattern 1 and a filled pattern 3 add images, so video and other types skip this
        // binding.
        if (customViews.size() > 0) {
            adData.bindImageViews(customViews, 0);
        }

        final ViewGroup adViewContainer = destContainer;
        // 关闭按钮
        View closeImg1 = adViewContainer.findViewById(viewConfig.getCloseImgId());
        if (closeImg1 != null) {
            // The close listener receives the same container it acts on, together with this
            // service.
            closeImg1.setOnClickListener(new SplashCloseListener(this, adViewContainer)); // 设置点击事件。
        }
        // Without a GdtNativeAdContainer in the layout, the ad is not bound here and eventListener
        // is never attached. In that case no exposure or click events reach AdReporter.reportEvent.
        if (adContainer != null) {
            adData.bindAdToView((Activity) context, adContainer, null, clickableViews, nonClickableViews);
            adData.setNativeAdEventListener(eventListener);
        }

    }

    @Override
    public void onReport(Object obj, int biddingResult, int platform, int biddingCpm, String posId) {
        // Boxes the int to match reportBiddingFailure's Integer parameter; only a biddingResult of
        // 1 leads to a notice.
        reportBiddingFailure(obj, Integer.valueOf(biddingResult), platform, biddingCpm, posId);
    }

    @Override
    public void show(Context context, ViewGroup destContainer, String sdkPosId, EAADListener listener, NativeViewConfig viewConfig) {
        EAADListener loadListener = null;
        AdCacheObject headAd = null;
        try {
            // A null head ad, an ad from another platform, or any exception ends with showEnd on
            // the listener. A GDT ad that reports itself invalid returns without any listener
            // callback.
            headAd = AdServiceFactory.getCachedAd(sdkPosId);
            loadListener = listener;
            this.listener = listener;
            if (headAd != null) {
                if (headAd.getAdPlatform() != Constant.GDTADPLATFORM) {
                    if (this.listener != null) {
                        this.listener.showEnd();
                    }
                } else {
                    // The cached object is cast to a list and its first element is used; an empty
                    // list throws and falls into the catch, which calls showEnd.
                    List<NativeUnifiedADData> ad_list = (List<NativeUnifiedADData>) headAd.getAdObject();
                    adData = ad_list.get(0);
                    if (adData.isValid()) {
                        // Replaces this instance's own id with the cached entry's, so events from
                        // eventListener and the reportShow call below use the id the ad was
                        // offered under.
                        showId = headAd.getShowId();
                        String tag = "GDTNativeExpressAdService";
                        String tips2 = tag + " showAd:" + ad_list.size();
                        renderAdUi(context, destContainer, viewConfig);

                        // Runs only after rendering succeeds, clearing the placement's cache entry
                        // and the arbiter's offer count before the post-show steps.
                        resetSession(sdkPosId);// 重置会话
                        AdUtil.doGdtAfterShowAd(ad_list, headAd, sdkPosId, selfExpressAdType, 1);
                        String deviceId = AdUtil.getAndroidID(context);
                        AdReporter.reportShow(selfExpressAdType, Constant.GDTADPLATFORM, headAd.getCpm(), headAd.getPosId(), headAd.getSelfPosId(), deviceId, headAd.getShowId());
                    }
                }
            } else {
                if (loadListener != null) {
                    loadListener.showEnd();
                }
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.showEnd();
            }
            String tips = "GDTNativeExpressAdService showAd: Exception" + e.getMessage();
        }
    }
}
