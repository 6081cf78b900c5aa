/*
 * Loads and shows a KS splash ad for one slot. load2 runs KsSplashLoadTask on a new thread, so the
 * call returns at once. show takes the cached splash ad by key, builds its view with the shared
 * interaction listener, fills the caller's container with it and reports the show. The caller's
 * context, container and listener replace the ones given at construction, and
 * KsSplashInteractionListener reads them, with showId, on each callback.
 */
package ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

public final class NativeAdService extends AdServiceBase implements AdProvider {

    public EAADListener listener;
    public static final int splashType = AdSlotType.SPLASHAD.code;
    /**
     * Built once and passed to every getView call, so its events follow the latest show's showId,
     * container and listener.
     */
    public final KsSplashInteractionListener interactionListener =new KsSplashInteractionListener(this);


    public NativeAdService() {
    }

    @Override
    public void load2() {
        // Each call starts a new thread that runs KsSplashLoadTask with this instance.
        new Thread(new KsSplashLoadTask(this)).start();

    }

    public NativeAdService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {

        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.listener = listener;

    }

    @Override
    public void show(Context context, ViewGroup container, String cacheID, EAADListener adListener,NativeViewConfig config) {
        AdCacheObject adCache = AdServiceFactory.getCachedAd(cacheID);
        // With no cache entry for the key, show does nothing and reports nothing.
        if (adCache != null) {
            this.context = context;
            // The container and listener are stored before getView because the interaction
            // listener uses them on end, skip and click.
            this.container = container;
            this.listener = adListener;
            showId = adCache.getShowId();
            KsSplashScreenAd splashScreenAd = (KsSplashScreenAd) adCache.getAdObject();
            View splashView =splashScreenAd.getView(this.context, interactionListener);
            container.removeAllViews();
            // The splash view is set to match the container's size in both directions.
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(splashView);
            //重置竞价缓存状态
            resetSession(cacheID);
            // After-show handling and the show report both use the cached entry's cpm and ids.
            AdUtil.doKsAfterShowAd(splashScreenAd, adCache, cacheID,splashType);
            String androidId=AdUtil.getAndroidID(context);
            AdReporter.reportShow(splashType, Constant.KSADPLATFORM, adCache.getCpm(), adCache.getPosId(), adCache.getSelfPosId(), androidId, adCache.getShowId());
        }
     }


    @Override
    public void onReport(Object adObject, int platform, int adSubType, int adType, String showId) {
    }


}
