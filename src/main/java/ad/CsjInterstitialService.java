/*
 * Loads and shows a KS SDK feed ad for one slot. load2 asks for a single ad sized to the container
 * width and passes the result to KsFeedLoadListener, which releases loadLatch and offers the ad
 * with its eCPM to AdCacheArbiter. show later takes the ad back from the cache by key, attaches
 * the interaction and render listeners, puts the feed view into the caller's container and reports
 * the show. The three listeners are built once per instance and hold a reference to it, so they
 * read feedAd, listener and posId as the latest show left them.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

public final class CsjInterstitialService extends AdServiceBase implements AdProvider {
    /**
     * Shared by every load of this instance; on success it stores the first returned ad in feedAd.
     */
    public final KsFeedLoadListener loadListener=new KsFeedLoadListener(this);
    /**
     * Slot type code passed to AdCacheArbiter, AdUtil and AdReporter for this feed ad.
     */
    public static final int feedType = AdSlotType.FEEDAD.code;
    public final KsFeedInteractionListener interactionListener=new KsFeedInteractionListener(this);
    public final KsFeedRenderListener renderListener=new KsFeedRenderListener();
    /**
     * Set by the load listener when an ad arrives, and again by show from the cache entry;
     * KsFeedInteractionListener reads its eCPM when the ad shows.
     */
    public KsFeedAd feedAd;
    public EAADListener listener;


    public CsjInterstitialService() {
    }

    @Override
    public void load2() {

            try {
                // adNum(1) asks for one ad. The width is the container's current pixel width, so a
                // container that has not been laid out yet gives 0.
                KsScene scene = KsSdkManager.createSceneBuilder(posId)
                        .width(container.getWidth())
                        .adNum(1).build();
                // The result arrives on loadListener, which releases loadLatch on both success and
                // error.
                KsSdkManager.getLoadManager().loadConfigFeedAd(scene, loadListener);
            } catch (Exception e) {
                // A failed request releases the waiting load, as a load error does.
                e.printStackTrace();
                loadLatch.countDown();
            }



    }

    public CsjInterstitialService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {

        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.listener = listener;


    }

    @Override
    public void onReport(Object adObject, int platform, int adSubType, int adType, String showId) {
    }

    @Override
    public void show(Context context, ViewGroup container, String adKey, EAADListener adListener,NativeViewConfig config) {
        AdCacheObject adCache = AdServiceFactory.getCachedAd(adKey);
        if (adCache != null) {
            feedAd = (KsFeedAd) adCache.getAdObject();
            // The cached posId is a decimal string, and Long.parseLong throws
            // NumberFormatException if it is not.
            posId = Long.parseLong(adCache.getPosId());
            this.context = context;
            // The interaction listener reports the show to the caller of this show.
            this.listener = adListener;
            showId = adCache.getShowId();
            container.removeAllViews();
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .build();
            feedAd.setVideoPlayConfig(videoPlayConfig);
            feedAd.setAdInteractionListener(interactionListener);
            // The render result only reaches renderListener; the view added below is taken from
            // the ad, not from the render callback.
            feedAd.render(renderListener);
            container.removeAllViews();

            container.addView(feedAd.getFeedView(context));
            //重置竞价缓存状态
            resetSession(adKey);
            // After-show handling and the show report both use the cached entry's cpm and ids,
            // plus the device's Android ID.
            AdUtil.doKsAfterShowAd(feedAd, adCache, adKey,feedType);
            String androidId=AdUtil.getAndroidID(context);
            AdReporter.reportShow(feedType, Constant.KSADPLATFORM, adCache.getCpm(), adCache.getPosId(), adCache.getSelfPosId(), androidId, adCache.getShowId());
        }
    }
}
