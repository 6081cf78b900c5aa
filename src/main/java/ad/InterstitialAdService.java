/*
 * Loads and shows Baidu splash ads for one position, keeping the current ad in splashAd for
 * BaiduSplashListener and BiddingCallback to use. load2 creates a screen-sized SplashAd on each
 * call. It either loads that ad directly or, in bidding mode 1, sends the ad's bidding token to a
 * background task; the task's callback later loads the ad or releases the load latch. show takes a
 * cached ad by token, displays it in the given container, updates the session, runs the Baidu
 * after-show step and reports the show. onReport sends Baidu a loss notice for a cached splash ad.
 */
package ad;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BaiduBiddingTask;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BaiduBiddingClient;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

public final class InterstitialAdService extends AdServiceBase implements AdProvider {

    /**
     * The splash slot code tags this service's ads both when they are offered to the cache and
     * when shows are reported.
     */
    public static final int AD_TYPE = AdSlotType.SPLASHAD.code;

    /**
     * Every load2 call replaces this field. The listener, bidding callback and destroy step read
     * it when they run, so a second load before the first finishes redirects them to the newer ad.
     */
    public SplashAd splashAd;
    public EAADListener adListener;

    public InterstitialAdService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {
        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.adListener = listener;
    }

    public InterstitialAdService() {}

    @Override
    public void load2() {
        // A new listener is created for each load. It is bound to this service, not to the
        // particular ad created below.
        BaiduSplashListener listener = new BaiduSplashListener(this);
        String adPosId = String.valueOf(posId);
        RequestParameters.Builder parametersBuilder = new RequestParameters.Builder();
        // 设置加载广告的超时时间
        parametersBuilder.addExtra("timeout", String.valueOf(1000L));
        parametersBuilder.addExtra("displayDownloadInfo", "true");
        parametersBuilder.addExtra("use_dialog_frame", "true");

        // The request is sized to the display's full width and height in pixels.
        Resources resources = context.getResources();
        Integer dw = resources.getDisplayMetrics().widthPixels;
        Integer dh = resources.getDisplayMetrics().heightPixels;
        parametersBuilder.setWidth(dw);
        parametersBuilder.setHeight(dh);
        // 创建开屏展示类
        splashAd = new SplashAd(context, adPosId, parametersBuilder.build(), listener);
        // With biddingMode 1 the ad is not loaded here. Its bidding token goes to a new background
        // thread together with BaiduBiddingClient and a BiddingCallback. A new thread starts on every such load.
        if (biddingMode == 1) {
            BaiduBiddingClient client = new BaiduBiddingClient();
            // 获取竞价token
            String biddingToken = splashAd.getBiddingToken();
            BiddingCallback biddingCallback = new BiddingCallback(this);
            // The thread is neither kept nor joined; its result comes back through BiddingCallback
            // on that thread.
            new Thread(new BaiduBiddingTask(client, biddingToken, biddingCallback)).start();
        } else {
            // Any biddingMode other than 1, not only 0, loads the ad immediately.
            splashAd.load();
        }
    }

    @Override
    public void onReport(Object ad, int status, int ecpm, int in, String format) {
        // Only status 1 with a SplashAd sends a loss notice; every other call does nothing.
        if (status == 1 && ad instanceof SplashAd) {
            SplashAd splashAd = (SplashAd) ad;

            // 竞败上报
            LinkedHashMap<String, Object> biddingResultParams = new LinkedHashMap<>();
            // The ecpm argument is the only caller-supplied value in the map; the other entries
            // are fixed.
            biddingResultParams.put("ecpm", ecpm);
            biddingResultParams.put("adn", 1);
            biddingResultParams.put("ad_t", 4);
            biddingResultParams.put("ad_n", "广告主名称");
            // ad_time is in whole seconds. For example, 1,700,000,123,456 ms becomes
            // 1,700,000,123.
            long timeStamp = System.currentTimeMillis() / 1000L;
            biddingResultParams.put("ad_time", timeStamp);
            biddingResultParams.put("bid_t", 3);
            biddingResultParams.put("reason", "203");
            splashAd.biddingFail(biddingResultParams, new BaiduBiddingFailListener());
        }
    }

    @Override
    public void show(Context context, ViewGroup container, String token, EAADListener listener, NativeViewConfig nativeViewConfig) {
        AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(token);
        // An unknown token returns before the listener, show id or session are touched.
        if (adCacheObject == null) {
            return;
        }

        // The listener and show id are set before showing, so splash callbacks fired by show
        // already report under this show id.
        adListener = listener;
        showId = adCacheObject.getShowId();
        SplashAd splashAd = (SplashAd) adCacheObject.getAdObject();
        splashAd.show(container);
        resetSession(token);
        BaiduBiddingListener biddingListener = new BaiduBiddingListener();
        // A fresh BaiduBiddingListener is handed to the after-show step each time an ad is shown.
        AdUtil.doBdAfterShowAd(splashAd, adCacheObject, token, AD_TYPE, biddingListener);

        String androidId = AdUtil.getAndroidID(context);
        // The report uses the cached entry's cpm, ids and show id rather than this service's
        // fields.
        AdReporter.reportShow(AD_TYPE, Constant.BAIDUADPLATFORM, adCacheObject.getCpm(), adCacheObject.getPosId(), adCacheObject.getSelfPosId(), androidId, adCacheObject.getShowId());
    }

}
