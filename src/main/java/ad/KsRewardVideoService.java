/*
 * Loads and shows Kuaishou reward-video ads using the shared AdServiceBase state. load2 builds a
 * scene for the position and passes load results to a KsRewardLoadListener bound to this service.
 * show takes the cached ad list for a token and adopts the cached position id and show id. If the
 * list has an ad, show plays the first one with inner and interaction listeners attached, then
 * updates the session, runs the after-show step and reports the show.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class KsRewardVideoService extends AdServiceBase implements AdProvider {

    public static final int AD_TYPE = AdSlotType.REWARDVIDEOAD.code;

    public EAADListener adListener;

    public KsRewardVideoService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.adListener = listener;
    }

    public KsRewardVideoService() {}

    @Override
    public void load2() {
        //可选参数
        HashMap<String, String> extraData = new HashMap<>();
        // The empty extra-data map is still attached to the scene as reward-callback data.
        KsScene scene = KsSdkManager.createSceneBuilder(posId)
                .screenOrientation(1)
                .rewardCallbackExtraData(extraData).build();
        System.currentTimeMillis();
        // Each call sends a fresh request with a new listener; nothing here stops two loads from
        // overlapping.
        KsSdkManager.getLoadManager().loadRewardVideoAd(scene, new KsRewardLoadListener(this));
    }

    /**
     * Bidding-loss reports are accepted and ignored for this platform.
     */
    @Override
    public void onReport(Object ad, int ecpm, int in, int out, String format) {

    }

    @Override
    public void show(Context context, ViewGroup container, String token, EAADListener listener, NativeViewConfig nativeViewConfig) {
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(token);
        // An unknown token returns before any field changes.
        if (adCacheObject == null) {
            return;
        }

        // The element type is not checked by this cast, so a list holding other ad types would
        // fail at get(0).
        List<KsRewardVideoAd> ksAdList = (List<KsRewardVideoAd>) adCacheObject.getAdObject();
        // 广告Id
        posId = Long.parseLong(adCacheObject.getPosId());
        showId = adCacheObject.getShowId();
        // An empty list skips playing, the session update and the show report.
        if (ksAdList.size() > 0) {
            this.context = context;
            adListener = listener;
            if (!ksAdList.isEmpty()) {
                KsRewardVideoAd mRewardVideoAd = ksAdList.get(0);
                // Both listeners are attached before playback starts, so they are in place for the
                // first events.
                mRewardVideoAd.setInnerAdInteractionListener(new KsRewardInnerAdListener(this));
                mRewardVideoAd.setRewardAdInteractionListener(new KsRewardInteractionListener(this, mRewardVideoAd));
                // 播放广告
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                // The context passed to show must be an Activity, otherwise this cast throws
                // ClassCastException.
                mRewardVideoAd.showRewardVideoAd((Activity) this.context, config);
                String log = "激励视频展示成功 CPM" + ksAdList.get(0).getECPM();
            }

            resetSession(token);
            // The after-show step and the report both refer to the first ad in the cached list.
            AdUtil.doKsAfterShowAd(ksAdList.get(0), adCacheObject, token, AD_TYPE);

            String androidId = AdUtil.getAndroidID(context);
            AdReporter.reportShow(AD_TYPE, Constant.KSADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), androidId, adCacheObject.getShowId());
        }
    }

}
