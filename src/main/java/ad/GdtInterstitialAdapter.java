/*
 * Loads unified interstitial ads and plays one taken from the shared cache. load2 either starts a
 * direct load whose callbacks go to loadListener, or hands posId and appId to a server-bidding
 * token fetch whose GdtInterstitialTokenListener carries the load on. show later takes the cached
 * object by key, attaches mediaListener, plays it, resets the session for that key, runs the
 * post-show hook and reports the show. adListener and showId are overwritten on each show, so
 * listeners that read them from the adapter see the latest show's values.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.concurrent.CountDownLatch;

/**
 * GDT interstitial adapter. It loads directly when biddingMode is 0, otherwise through a token
 * flow, and shows ads taken from the shared cache.
 */
public final class GdtInterstitialAdapter extends AdServiceBase implements AdProvider {
    /**
     * The same slot code goes to both the post-show hook and the show report, so both describe one
     * interstitial slot.
     */
    public static final int interstitialAdType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.INTERSTITIALAD.code;

    public EAADListener adListener;
    public final GdtInterstitialListener loadListener = new GdtInterstitialListener(this);
    public final GdtInterstitialMediaListener mediaListener = new GdtInterstitialMediaListener(this);
    /**
     * Holds the instance made by a direct load. showingAd holds the one taken from the cache at
     * show time, and the two need not be the same object.
     */
    public UnifiedInterstitialAD interstitialAd;


    public UnifiedInterstitialAD showingAd;

    public GdtInterstitialAdapter() {
    }

    @Override
    public void load2() {
        // biddingMode 0 loads directly with posId. Any other value first fetches a token through w
        // using appId, and GdtInterstitialTokenListener continues from there.
        if (biddingMode == 0) {
            // context is cast to Activity here, so a direct load throws ClassCastException unless
            // the adapter was built with an Activity.
            this.interstitialAd = new UnifiedInterstitialAD(((Activity) context), String.valueOf(this.posId), this.loadListener);
            // loadAD returns at once, and the outcome arrives later through loadListener.
            this.interstitialAd.loadAD();


        } else {
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding loader = new com.bytedance.sdk.commonsdk.biz.proguard.kssdk.GdtServerBidding();
            loader.fetchToken(String.valueOf(this.posId), this.appId, context, new GdtInterstitialTokenListener(this));
        }

    }

    /**
     * Passes the shared load settings to AdServiceBase and keeps the caller's listener, which show
     * may later replace.
     */
    public GdtInterstitialAdapter(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup contentView, CountDownLatch latch, EAADListener adListener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, contentView, latch);
        this.adListener = adListener;
    }


    @Override
    public void onReport(Object o, int cpm, int cpmType, int avgEcpmHigh, String posId) {
        // Unlike the Kuaishou adapters, reports are forwarded to AdServiceBase.reportBiddingFailure
        // instead of being ignored.
        AdServiceBase.reportBiddingFailure(o, cpm, cpmType, avgEcpmHigh, posId);
    }

    @Override
    public void show(Context ctx, ViewGroup contentView, String key, EAADListener adListener, NativeViewConfig nativeViewConfig) {
        // A null entry makes show do nothing: no listener is set, nothing is played and nothing is
        // reported.
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(key);
        if (adCacheObject == null) {
            return;
        }
        this.showId = adCacheObject.getShowId();
        this.adListener = adListener;

        // The cast requires the entry under this key to hold a UnifiedInterstitialAD.
        this.showingAd = ((UnifiedInterstitialAD) adCacheObject.getAdObject());
        // The media listener is attached before show so that the first video callbacks already
        // reach mediaListener.
        this.showingAd.setMediaListener(this.mediaListener);
        this.showingAd.show();
        // The session is reset after the ad is shown, and the report below reads cpm, posId and
        // showId from adCacheObject, not from the adapter fields.
        AdServiceBase.resetSession(key);
        AdUtil.doGdtAfterShowAd(this.showingAd, adCacheObject, key, interstitialAdType, 1);
        // The device ID from AdUtil.getAndroidID identifies the device in the show report.
        String uuid = AdUtil.getAndroidID(ctx);
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(interstitialAdType, Constant.GDTADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), uuid, adCacheObject.getShowId());
    }
}
