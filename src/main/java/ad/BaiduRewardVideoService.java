/*
 * Loads a Baidu reward video for one position and later shows a cached one. load2 creates the SDK
 * ad bound to a BaiduRewardVideoListener, which counts down the inherited latch and offers the
 * downloaded ad to AdCacheArbiter. show works from the cache entry instead: it adopts the caller's
 * listener and the entry's show id, so the listener's callbacks report under that id, then plays
 * the ad and reports the show.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.concurrent.CountDownLatch;

//百度激励视频广告加载控制器
public final class BaiduRewardVideoService extends AdServiceBase implements AdProvider {
    //百度激励视频
    public RewardVideoAd rewardVideoAd;
    //展示与加载分离回调函数
    public EAADListener adListener;
    //百度激励视频对应枚举
    public static final int adType = AdSlotType.REWARDVIDEOAD.code;

    public BaiduRewardVideoService(final String selfPosId, final String appId, long posId, int sourceType, int biddingMode,
                                   Context context, ViewGroup container, CountDownLatch latch, EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, latch);
        this.adListener = listener;
    }

    /**
     * Used by AdServiceFactory.createAdService; load2 needs context, posId and values that only
     * the other constructor sets.
     */
    public BaiduRewardVideoService() {
    }

    @Override
    public final void onReport(Object ad, int state, int costTime, int eCpmType, String msg) {

    }

    @Override
    public final void load2() {
        String adCode = String.valueOf(posId);
        rewardVideoAd = new RewardVideoAd(context, adCode, new BaiduRewardVideoListener(this));
        rewardVideoAd.load();
    }

    @Override
    public final void show(final Context adContext, final ViewGroup container, String posId, final EAADListener listener, NativeViewConfig config) {

        AdCacheObject adCache = AdServiceFactory.getCachedAd(posId);


        // With no cache entry for posId nothing happens: the listener is not stored and no
        // callback fires.
        if (adCache != null) {

            this.adListener = listener;
            String showId = adCache.getShowId();
            this.showId = showId;
            RewardVideoAd ad = ((RewardVideoAd) adCache.getAdObject());

            ad.show();
            resetSession(posId);
            final BiddingResultListener biddingListener = new BiddingResultListener();
            // The Baidu post-show step gets a BiddingResultListener that ignores the result.
            AdUtil.doBdAfterShowAd(ad, adCache, posId, adType, biddingListener);

            String androidId = AdUtil.getAndroidID(adContext);
            final int cpm = adCache.getCpm();
            final String unionId = adCache.getPosId();
            final String selfId = adCache.getSelfPosId();
            AdReporter.reportShow(adType, Constant.BAIDUADPLATFORM, cpm, unionId, selfId, androidId, showId);
        }
    }
}
