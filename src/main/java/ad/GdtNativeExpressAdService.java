/*
 * Loads GDT express (template) ads for one position and shows a cached one in a container. load2
 * either requests an ad directly from NativeExpressAD, with expressAdListener receiving the
 * results, or fetches a bidding token and lets a GdtNativeExpressLoader continue. show takes the
 * cached ad list, renders its first view into the container, runs the GDT post-show step and
 * reports the show with the cached price and ids.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

//广点通腾讯模板广告加载控制器
public final class GdtNativeExpressAdService extends AdServiceBase implements AdProvider {
    //模板广告格式
    public NativeExpressADView expressAdView;
    //模板广告回调函数
    public final GdtNativeExpressListener expressAdListener = new GdtNativeExpressListener(this);
    //展示与加载分离回调函数
    public EAADListener adListener;
    //广点通模板广告控制器
    public NativeExpressAD nativeExpressAD;
    //广点通模板广告视频播放回调函数
    public final ExpressVideoListener mediaListener = new ExpressVideoListener();
    //广点通模板广告对应枚举
    public static final int adType = AdSlotType.NATIVEEXPRESSAD.code;


    public GdtNativeExpressAdService(final String selfPosId, final String appId, long posId, int sourceType, int biddingMode,
                                     Context context, ViewGroup container, CountDownLatch latch, EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, latch);
        this.adListener = listener;
    }

    /**
     * Used by createAdService for showing; load2 reads fields that only the other constructor
     * sets.
     */
    public GdtNativeExpressAdService() {
    }

    @Override
    public final void onReport(Object ad, int state, int costTime, int eCpmType, String msg) {

    }

    @Override
    public final void load2() {
        // biddingMode 0 requests one ad directly from the SDK; any other value goes through the
        // bidding loader with the position's app id.
        AdLog.appendLog(new StringBuilder("GDTNativeExpressAdService fetchAd:"), posId, "ADTAG");
        //判断是否竞价
        if (biddingMode == 0) {
            String text = "GDTNativeExpressAdService fetchAd: mIsBiding == 0:" + posId;
            // The ad is sized to full width with automatic height, and loadAD(1) requests a single
            // ad.
            nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), String.valueOf(posId), expressAdListener);
            nativeExpressAD.loadAD(1);
        } else {
            String text = "GDTNativeExpressAdService fetchAd: mIsBiding == 1:" + posId;
            GdtServerBidding bidding = new GdtServerBidding();
            // The token fetch uses the position id as text and appId; the GdtNativeExpressLoader
            // built on this service receives the result.
            bidding.fetchToken(String.valueOf(posId), appId, context, new GdtNativeExpressLoader(this));

        }
    }

    @Override
    public final void show(final Context adContext, final ViewGroup container, String posId, final EAADListener listener, NativeViewConfig config) {
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(posId);


        if (adCacheObject != null) {
            // The cached object must be a List whose first element is a NativeExpressADView; an
            // empty list or another type throws here, and any further views in the list are
            // ignored.
            expressAdView = (NativeExpressADView) ((List) adCacheObject.getAdObject()).get(0);
            // Only views whose bound data has pattern type 2 get the playback listener; others
            // render without one.
            if (expressAdView.getBoundData().getAdPatternType() == 2) {
                expressAdView.setMediaListener(mediaListener);
            }
            String showId = adCacheObject.getShowId();
            this.showId = showId;
            // The view is rendered before it is attached, and removeAllViews leaves the container
            // holding only this ad.
            expressAdView.render();
            container.removeAllViews();
            container.addView(expressAdView);

            resetSession(posId);
            AdUtil.doGdtAfterShowAd(expressAdView, adCacheObject, posId, adType, 1);


            // The report uses the price and ids from the cache entry, not the fields of this
            // instance, which createAdService leaves unset.
            int downCpm = adCacheObject.getCpm();
            String unionId = adCacheObject.getPosId();
            String selfId = adCacheObject.getSelfPosId();
            String androidId = AdUtil.getAndroidID(adContext);
            AdReporter.reportShow(adType, Constant.GDTADPLATFORM, downCpm, unionId, selfId, androidId, adCacheObject.getShowId());

        }

    }


}
