/*
 * Loads and shows GDT splash ads. In bidding mode 0, load2 fetches the ad directly and
 * splashListener gets the results. In any other mode it first fetches a server-bidding token and
 * hands the flow to SplashAdFetcher. show takes the ad cached under a key, draws it into the
 * container, stores the container and show id, resets the session, runs the GDT after-show step
 * and reports the show.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.splash.SplashAD;

import java.util.concurrent.CountDownLatch;

/**
 * splash ad manager
 */
public final class SplashAdLoader extends AdServiceBase implements AdProvider {
    public static final int adType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.SPLASHAD.code;

    public SplashAD splashAd;

    /**
     * Created with the loader and handed to every direct SplashAD this loader creates.
     */
    public final GdtSplashAdListener splashListener = new GdtSplashAdListener(this);

    public EAADListener listener;

    public SplashAdLoader() {}

    public SplashAdLoader(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context,
            ViewGroup containerVG, CountDownLatch latch,
            EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, containerVG, latch);
        this.listener = listener;

    }

    @Override
    public void load2() {
        if (biddingMode == 0) {
            splashAd = new SplashAD(context, String.valueOf(posId), splashListener, 0);
            // Only fetches the ad; it is drawn later, when show calls showAd on the cached object.
            splashAd.fetchAdOnly();
        }
        else
            new com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding().fetchToken(String.valueOf(posId), selfPosId, context, new SplashAdFetcher(this));
    }

    @Override
    public void onReport(Object ad, int adPlatformID, int responseStatus, int eventType, String responseError) {
        // Forwards to the shared failure report, whereas the CSJ reward and KS native loaders
        // leave onReport empty.
        AdServiceBase.reportBiddingFailure(ad, adPlatformID, responseStatus, eventType, responseError);
    }

    @Override
    public void show(Context context, ViewGroup containerVG, String adKey, EAADListener listener,NativeViewConfig nativeViewConfig) {
        // With no cached ad nothing is drawn and no callback fires; this method never uses the
        // listener argument.
        AdCacheObject adObject = AdServiceFactory.getCachedAd(adKey);
        if (adObject != null) {
            SplashAD splashAD = (SplashAD)adObject.getAdObject();
            splashAD.showAd(containerVG);
            // Stored after showAd, so the container field refers to the one from the latest show.
            this.container = containerVG;
            this.showId = adObject.getShowId();
            resetSession(adKey);
            // Receives the splash type code and a final argument of 1, which is passed as given.
            AdUtil.doGdtAfterShowAd(splashAD, adObject,adKey, adType, 1);
            String androidID = AdUtil.getAndroidID(context);
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(adType, Constant.GDTADPLATFORM, adObject.getCpm(), adObject.getPosId(), adObject.getSelfPosId(),
                    androidID, adObject.getShowId());

        }
    }


}
