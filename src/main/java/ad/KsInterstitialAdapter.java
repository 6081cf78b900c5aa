/*
 * load2 requests an interstitial for posId with shake and rotate interaction turned off in the
 * scene's extra data, and KsInterstitialLoadListener receives the result. show takes the cached
 * KsInterstitialAd by key and copies its posId, showId and the caller's listener into the adapter.
 * There KsInterstitialInteractionListener reads them, and show then plays the ad with sound off.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

/**
 * Kuaishou interstitial adapter. It loads through the KsSdkManager scene builder and shows ads
 * taken from the shared cache.
 */
public final class KsInterstitialAdapter extends AdServiceBase implements AdProvider {

    /**
     * The slot code used both when offering a loaded ad and when reporting a show.
     */
    public static final int interstitialAdType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.INTERSTITIALAD.code;

    public EAADListener adListener;
    /**
     * The ad being shown. The interaction listener reads its eCPM when the show starts.
     */
    public KsInterstitialAd ksAd;
    public final KsInterstitialLoadListener loadListener = new KsInterstitialLoadListener(this);
    /**
     * Attached to each shown ad. It reads adListener, showId and posId from this adapter.
     */
    public final KsInterstitialInteractionListener interactionListener = new KsInterstitialInteractionListener(this);

    @Override
    public void load2() {

        // Splash extra data is reused here to turn off shake and rotate triggers for this
        // interstitial request.
        SplashAdExtraData data = new SplashAdExtraData();
        data.setDisableShakeStatus(true);
        data.setDisableRotateStatus(true);
        KsScene scene = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.createSceneBuilder(posId)
                .setSplashExtraData(data)
                .build();
        // Returns at once, and the outcome reaches loadListener.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.getLoadManager().loadInterstitialAd(scene, loadListener);

    }

    /**
     * Passes the shared load settings to AdServiceBase and keeps the caller's listener, which show
     * may replace.
     */
    public KsInterstitialAdapter(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup contentView, CountDownLatch latch, EAADListener adListener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, contentView, latch);
        this.adListener = adListener;
    }

    public KsInterstitialAdapter() {
    }

    /**
     * Bidding reports are ignored for this adapter.
     */
    @Override
    public void onReport(Object o, int cpm, int cpmType, int avgEcpmHigh, String posId) {

    }

    @Override
    public void show(Context ctx, ViewGroup contentView, String key, EAADListener adListener, NativeViewConfig nativeViewConfig) {
        // A null entry ends show before any field changes.
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(key);
        if (adCacheObject == null) {
            return;
        }
        // The cast requires the entry under this key to hold a KsInterstitialAd.
        this.ksAd = ((KsInterstitialAd) adCacheObject.getAdObject());
        // posId is taken from the cache entry, so "7001" becomes 7001L. A non-numeric string
        // throws NumberFormatException before anything is shown.
        posId = Long.parseLong(adCacheObject.getPosId());
        this.context = ctx;
        this.showId = adCacheObject.getShowId();
        this.adListener = adListener;
        // An interstitial needs no view group; the caller may pass none.
        if (contentView != null) {
            contentView.removeAllViews();
        }
        // Video sound is disabled for the interstitial.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
        // The listener is set before showing so onAdShow sees the fields assigned above.
        this.ksAd.setAdInteractionListener(interactionListener);

        // context was just set to ctx, so ctx must be an Activity for this cast.
        this.ksAd.showInterstitialAd((Activity)context,videoPlayConfig);
        // The session reset, the post-show hook and the show report follow the show call in that
        // order.
        AdServiceBase.resetSession(key);
        AdUtil.doKsAfterShowAd(this.ksAd, adCacheObject, key, interstitialAdType);
        String uuid = AdUtil.getAndroidID(ctx);
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(interstitialAdType, Constant.KSADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), uuid, adCacheObject.getShowId());
    }
}
