/*
 * Loads and shows a splash ad through com.bytedance.sdk.openadsdk. When the SDK is not ready,
 * load2 skips the request and releases loadLatch; otherwise it asks for a preloaded full-screen
 * splash with a 4000 ms timeout and passes the result to CsjSplashLoadListener. show takes the
 * cached CSJSplashAd by key, attaches the single splashListener, puts the splash view in the
 * caller's container, resets the session and reports the show with the mediation eCPM. Exceptions
 * thrown in load2 or show are caught and not rethrown.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

public final class SplashAdService extends AdServiceBase implements AdProvider {
    /**
     * Slot type code used in the show report.
     */
    public static final int splashType = AdSlotType.SPLASHAD.code;
    public EAADListener listener;



    /**
     * There is one listener per service, bound to this instance, so callbacks read whichever
     * showId, container and listener the latest show set.
     */
    public final CsjSplashInteractionListener splashListener = new CsjSplashInteractionListener(this);
    /**
     * Created again on each load2 from the current context; show does not use it.
     */
    public TTAdNative ttAdNative;



    public SplashAdService() {
    }

    @Override
    public void load2() {

        try {
            // When the SDK is not ready, the load ends at once and the latch is released, so a
            // waiting caller is not left blocked.
            if (!TTAdSdk.isSdkReady()) {
                loadLatch.countDown();
                return;
            }
            ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            // The express view size is given in dp and the image size in px, both taken from the
            // full screen dimensions.
            float expressViewWidth = AdUtil.getScreenWidthDp(context);
            int width = AdUtil.getScreenWidthInPx(context);
            int height = AdUtil.getScreenHeight(context);
            float expressViewHeight = AdUtil.px2dip(context, height);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(String.valueOf(posId))
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setSplashShakeButton(true)
                            .setSplashPreLoad(true)
                            .build())
                    .build();
            //请求广告，调用开屏广告异步请求接口
            ttAdNative.loadSplashAd(adSlot, new CsjSplashLoadListener(this), 4000);


        } catch (Exception e) {


        }
    }

    public SplashAdService(String selfPosId, String appId, long posId, int sourceType, int biddingMode, Context context, ViewGroup container, CountDownLatch loadLatch, EAADListener listener) {

        super(selfPosId, appId, posId, sourceType, biddingMode, context, container, loadLatch);
        this.listener = listener;

    }

    @Override
    public void show(Context context, ViewGroup container, String adKey, EAADListener adListener,NativeViewConfig config) {
        try {
            AdCacheObject adCache= AdServiceFactory.getCachedAd(adKey);
            // With no cache entry for the key, show does nothing.
            if(adCache!=null){
                this.context=context;
                this.container=container;
                this.listener=adListener;
                showId=adCache.getShowId();
                CSJSplashAd splashAd=(CSJSplashAd) adCache.getAdObject();
                // showId is set above first because splashListener reads it in every callback.
                splashAd.setSplashAdListener(splashListener);
                //csj渲染成功视图展现
                container.removeAllViews();
                // The view is added before the eCPM is read, so a later exception still leaves the
                // splash in the container.
                container.addView(splashAd.getSplashView());
                //重置竞价缓存状态
                resetSession(adKey);
                // The mediation eCPM comes back as a decimal string. BigDecimal.intValue drops any
                // fraction, so "12.8" is reported as 12, and a non-numeric string throws and skips
                // the report.
                String ecpm = splashAd.getMediationManager().getShowEcpm().getEcpm();
                String logMessage = "CSJ onSplashRenderSuccess,cpm=" + ecpm;

                String androidId= AdUtil.getAndroidID(context);
                int intCpm=new BigDecimal(ecpm).intValue();
                AdReporter.reportShow(splashType, Constant.CSJADPLATFORM, intCpm, adCache.getPosId(), adCache.getSelfPosId(), androidId, adCache.getShowId());
            }

        }catch (Exception e){}
    }



    @Override
    public void onReport(Object adObject, int platform, int adSubType, int adType, String showId) {
    }
}
