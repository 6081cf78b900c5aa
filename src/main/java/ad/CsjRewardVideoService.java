/*
 * Loads and shows a GDT SDK banner for one slot. load2 builds the UnifiedBannerView either at once
 * or after a bidding token arrives in GdtBannerTokenListener. In both cases the shared
 * GdtBannerListener then releases loadLatch and offers the banner to AdCacheArbiter. show takes a
 * cached banner by key, sizes it to the screen width, places it in the caller's container, resets
 * the session and reports the show. Both listeners read bannerView and adListener through their
 * owner reference.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.concurrent.CountDownLatch;

public final class CsjRewardVideoService extends AdServiceBase implements AdProvider {
    public static final int bannerType = AdSlotType.BANNERAD.code;
    public UnifiedBannerView bannerView;
    /**
     * One instance serves both load paths, so direct and token loads report to the same callbacks.
     */
    public final GdtBannerListener bannerListener = new GdtBannerListener(this);
    public EAADListener adListener;


    public CsjRewardVideoService() {
    }

    @Override
    public void load2() {
        // A banner is only built while bannerView is null, so a call on an instance that already
        // holds one makes no request.
        if (bannerView == null) {
            // biddingMode 0 builds the banner directly. Any other value fetches a token first and
            // builds the banner in GdtBannerTokenListener. Both paths need context to be an
            // Activity.
            if (biddingMode == 0) {
                bannerView = new UnifiedBannerView((Activity) context, String.valueOf(posId), bannerListener);
                // A refresh interval of 0 keeps the banner from rotating on its own.
                bannerView.setRefresh(0);
                bannerView.loadAD();
            } else {
                new GdtServerBidding().fetchToken(String.valueOf(posId), appId, context, new GdtBannerTokenListener(this));
            }

        }
    }

    public CsjRewardVideoService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {

        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);

        this.adListener = listener;


    }

    @Override
    public void onReport(Object adObject, int platform, int adSubType, int adType, String showId) {
        // A bidding failure is reported through AdServiceBase, with the platform boxed to Integer.
        AdServiceBase.reportBiddingFailure(adObject, Integer.valueOf(platform), adSubType, adType, showId);
    }

    @Override
    public void show(Context context, ViewGroup container, String adKey, EAADListener adListener,NativeViewConfig config) {
        AdCacheObject adCache = AdServiceFactory.getCachedAd(adKey);
        // With no cache entry for the key, nothing is shown or reported.
        if (adCache == null) {
            return;
        }
        String logMessage = "GDTBannerAdService showAd:adCache" + adCache.toString();
        this.context = context;
        showId = adCache.getShowId();
        //GDT Banner广告视图
        UnifiedBannerView bannerAdView = (UnifiedBannerView) adCache.getAdObject();
        // With no container, the banner is not added, and no reset or report takes place.
        if (container != null) {
            container.removeAllViews();
            Point point = new Point();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            // The height keeps a 6.4:1 ratio to the screen width. For a 1080 px wide screen, 1080
            // / 6.4 = 168.75, which rounds to 169 px.
            int height = Math.round(width / 6.4f);
            ViewGroup.LayoutParams bannerAdViewParams = new FrameLayout.LayoutParams(width, height);
            container.addView(bannerAdView, bannerAdViewParams);
            //重置竞价缓存状态
            resetSession(adKey);
            // After-show handling and the show report both use the cached entry's values, not this
            // instance's fields.
            AdUtil.doGdtAfterShowAd(bannerAdView, adCache, adKey, bannerType,1);
            String androidId=AdUtil.getAndroidID(context);
            AdReporter.reportShow(bannerType, Constant.GDTADPLATFORM, adCache.getCpm(), adCache.getPosId(), adCache.getSelfPosId(), androidId, adCache.getShowId());
        }
    }


}
