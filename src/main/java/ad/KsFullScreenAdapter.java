/*
 * Joins a load path and a show path through the shared ad cache. load2 builds a scene for posId
 * and leaves the result to KsFullScreenLoadListener. show later takes a KsFullScreenVideoAd by
 * key, attaches showListener and plays it. show overwrites context, adListener and showId, so
 * FullScreenAdListener reports to the listener of the latest show.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

/**
 * Kuaishou full-screen video adapter. load2 requests an ad through KsSdkManager, and show plays
 * a cached ad that the load path has stored under a key.
 */
public final class KsFullScreenAdapter extends AdServiceBase implements AdProvider {
    /**
     * The slot code passed to the post-show hook and to the show report.
     */
    public static final int fullScreenAdType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.FULLSCREENAD.code;

    public EAADListener adListener;
    /**
     * One listener instance per adapter, reused for every show. It reads adListener from this
     * adapter when dismiss arrives.
     */
    public final FullScreenAdListener showListener = new FullScreenAdListener(this);
    public final KsFullScreenLoadListener loadListener = new KsFullScreenLoadListener(this);

    @Override

    public void load2() {
        // The scene carries only posId. A posId changed before load2 decides which slot is
        // requested.
        KsScene scene = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.createSceneBuilder(posId).build();
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.getLoadManager().loadFullScreenVideoAd(scene, loadListener);

    }



    public KsFullScreenAdapter(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup contentView, CountDownLatch latch, EAADListener adListener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, contentView, latch);
        this.adListener = adListener;
    }

    /**
     * A no-argument instance keeps the base class defaults and no listener until show sets one.
     */
    public KsFullScreenAdapter() {
    }


    @Override
    public void show(Context ctx, ViewGroup contentView, String key, EAADListener adListener, NativeViewConfig nativeViewConfig) {
        // A missing entry makes show return before any field is changed or anything is reported.
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(key);
        if (adCacheObject == null) {
            return;
        }
        // The cast requires the entry under this key to hold a full-screen video ad.
        KsFullScreenVideoAd ks = (KsFullScreenVideoAd) adCacheObject.getAdObject();
        // context is replaced before the Activity cast at showFullScreenVideoAd, so ctx must be an
        // Activity.
        this.context = ctx;
        this.adListener = adListener;
        this.showId = adCacheObject.getShowId();
        // A full screen ad needs no view group; a given one is cleared.
        if (contentView != null) {
            contentView.removeAllViews();
        }
        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        // The listener is attached before playback starts, so a dismiss always reaches
        // showListener.
        ks.setFullScreenVideoAdInteractionListener(showListener);

        ks.showFullScreenVideoAd((Activity)context,videoPlayConfig);
        // The session reset, the post-show hook and the show report all run right after
        // showFullScreenVideoAd returns, in that order.
        AdServiceBase.resetSession(key);
        AdUtil.doKsAfterShowAd(ks, adCacheObject, key, fullScreenAdType);
        String uuid = AdUtil.getAndroidID(ctx);
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportShow(fullScreenAdType, Constant.KSADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), uuid, adCacheObject.getShowId());
    }

    /**
     * Bidding reports are ignored for this adapter.
     */
    @Override
    public void onReport(Object o, int cpm, int cpmType, int avgEcpmHigh, String posId) {

    }
}
