/*
 * Loads and shows GDT reward-video ads using the shared AdServiceBase state. load2 builds one
 * RewardVideoAD on first use, with the negative-feedback adapter and server-side verification
 * options. It then requests an ad on every call, and load results go to GdtRewardVideoListener.
 * show looks up a cached ad by token and plays it. It then updates the listener, show id and
 * session, runs the GDT after-show step and reports the show with the cached entry's data.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;

import java.util.concurrent.CountDownLatch;

public final class GdtRewardVideoService extends AdServiceBase implements AdProvider {

    public static final int AD_TYPE = AdSlotType.REWARDVIDEOAD.code;

    public RewardVideoAD rewardVideoAD;
    /**
     * The listener is bound to this instance, so it sees fields such as adListener and showId as
     * show updates them.
     */
    public final GdtRewardVideoListener callback = new GdtRewardVideoListener(this);
    public EAADListener adListener;

    public GdtRewardVideoService() {}

    public GdtRewardVideoService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.adListener = listener;
    }

    @Override
    public void load2() {
        String adPosId = String.valueOf(posId);
        RewardVideoAD rewardVideoAD = this.rewardVideoAD;
        // The RewardVideoAD is reused across calls. Only the first call creates and configures it;
        // later calls just request another ad from it.
        if (rewardVideoAD == null) {
            // 创建激励视频的实例对象
            rewardVideoAD = new RewardVideoAD(context, adPosId, callback, true);
            // 创建负反馈监听器
            NegativeFeedbackAdapter feedbackListener = new NegativeFeedbackAdapter();
            rewardVideoAD.setNegativeFeedbackListener(feedbackListener);
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData("APP's custom data").setUserId("APP's user id for server verify").build();
            rewardVideoAD.setServerSideVerificationOptions(options);
        }
        this.rewardVideoAD = rewardVideoAD;
        // 拉取广告
        rewardVideoAD.loadAD();
    }

    @Override
    public void onReport(Object ad, int ecpm, int in, int out, String format) {
        // Bidding-loss reports are delegated to the base class with every argument unchanged.
        reportBiddingFailure(ad, ecpm, in, out, format);
    }

    @Override
    public void show(Context context, ViewGroup container, String token, EAADListener listener, NativeViewConfig nativeViewConfig) {
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(token);
        // A token with no cached ad makes show return without playing anything or storing the
        // listener.
        if (adCacheObject == null) {
            return;
        }
        // The cached object must be a RewardVideoAD, or this cast throws ClassCastException.
        RewardVideoAD mRewardVideoAD = (RewardVideoAD) adCacheObject.getAdObject();
        // 调用show展示激励视频广告
        mRewardVideoAD.showAD();
        // The listener and show id are set after showAD, so any callback fired during showAD still
        // sees the previous values.
        adListener = listener;
        showId = adCacheObject.getShowId();
        resetSession(token);
        AdUtil.doGdtAfterShowAd(mRewardVideoAD, adCacheObject, token, AD_TYPE, 1);

        String androidId = AdUtil.getAndroidID(context);
        // The report uses the cached entry's cpm, ids and show id rather than this service's own
        // fields.
        AdReporter.reportShow(AD_TYPE, Constant.GDTADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), androidId, adCacheObject.getShowId());
    }

}
