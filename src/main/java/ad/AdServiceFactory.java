/*
 * Turns a provider code into an AdProvider and drives ad requests and shows through it. The code
 * is the ad type's digits followed by the platform's digits. ProviderCode parses it, and the last
 * character of its text form is checked against the Constant flag for each SDK library.
 * ProviderTable then maps it to the slot that picks a class. createAdService and
 * createAdServiceByCode build bare providers for showing from the cache, while buildAdService and
 * createAdServiceById pass load parameters and a latch so the provider can load. showAd, loadAd
 * and loadAdWithoutListener instead hand the whole request to an AdListTask.
 */
package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdListTask;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.ProviderCode;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.ProviderTable;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;
import com.evvanor.adsdk.service.KSDrawAdService;
import com.evvanor.adsdk.util.Constant;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public abstract class AdServiceFactory {
    /**
     * @param adContext  context
     * @param container  view container
     * @param posId      position id
     * @param adType     ad type
     * @param listener   ad callback
     * @param config     native view config
     */
    public static void showAd(final Context adContext, final ViewGroup container, final String posId, final int adType,
                              final EAADListener listener, final NativeViewConfig config) {
        // AdListTask receives mode 0 here and runs once execute is called; loadAd builds the same
        // task with 1 in that place instead.
        AdListTask adListTask = new AdListTask(adContext, container, adType, 0, posId, listener, config);
        adListTask.execute();
    }

    /**
     * @param adContext  context
     * @param container  container
     * @param posId      position id
     * @param adType     ad type
     * @param listener   ad callback
     * @param config     native view config
     */
    public static void loadAd(final Context adContext, final ViewGroup container, final String posId, final int adType,
                              final EAADListener listener, final NativeViewConfig config) {
        // Same task as showAd except the fourth argument is 1.
        AdListTask adListTask = new AdListTask(adContext, container, adType, 1, posId, listener, config);
        adListTask.execute();
    }

    public static void loadAdWithoutListener(final Context adContext, final ViewGroup container, final String posId, final int adType, final NativeViewConfig config) {
        // Same as loadAd, but null is passed where loadAd passes the listener.
        AdListTask adListTask = new AdListTask(adContext, container, adType, 1, posId, null, config);
        adListTask.execute();
    }

    /**
     * Builds a provider with the no-arg constructor, so the position, price, context and latch
     * that load2 reads stay unset; show takes what it needs from its parameters and the cached
     * entry. Returns null when the library for the code's platform is not loaded or when the table
     * index has no case.
     */
    public static AdProvider createAdService(String code) {
        int adCode = ProviderCode.parse(code);


        // The checks use the text form of the parsed code, so its last character decides which
        // library flag applies; for example, text ending in "2" returns null unless IS_LOAD_KS_AAR
        // is true, before any class of that SDK is named.
        String adCodeText = ProviderCode.toText(adCode);
        if (adCodeText.endsWith("2") && !Constant.IS_LOAD_KS_AAR) {
            return null;
        }
        if (adCodeText.endsWith("1") && !Constant.IS_LOAD_GDT_AAR) {
            return null;
        }
        if (adCodeText.endsWith("3") && !Constant.IS_LOAD_BAIDU_AAR) {
            return null;
        }
        if (adCodeText.endsWith("4") && !Constant.IS_LOAD_CSJ_AAR) {
            return null;
        }
        // ProviderTable turns the code into a slot index. Slots 8 and 12 both give
        // GdtInterstitialAdapter, 14 and 16 both give GdtNativeExpressAdService, and an index
        // without a case, 11 among them, gives null.
        switch (ProviderTable.indexOf(adCode)) {
            case 0:
                return new SplashAdLoader();
            case 1:
                return new NativeAdService();
            case 2:
                return new InterstitialAdService();
            case 3:
                return new SplashAdService();
            case 4:
                return new GdtRewardVideoService();
            case 5:
                return new KsRewardVideoService();
            case 6:
                return new BaiduRewardVideoService();
            case 7:
                return new RewardVideoAdLoader();
            case 8:
                return new GdtInterstitialAdapter();
            case 9:
                return new KsInterstitialAdapter();
            case 10:
                return new CsjRewardVideoService();
            case 12:
                return new GdtInterstitialAdapter();
            case 13:
                return new KsFullScreenAdapter();
            case 14:
                return new GdtNativeExpressAdService();
            case 15:
                return new KSDrawAdService();
            case 16:
                return new GdtNativeExpressAdService();
            case 17:
                return new CsjInterstitialService();
            case 18:
                return new CsjSplashService();

            case 19:
                return new SelfNativeAdLoader();
            default:
                return null;
        }
    }

    /**
     * 获取缓存广告
     *
     * @param posId position id
     * @return cached ad object
     */
    public static AdCacheObject getCachedAd(final String posId) {
        // Entries are stored under the position id, and the cast throws ClassCastException if
        // another type sits there. Each show method shown tests the result for null before using
        // it.
        return (AdCacheObject) SdkCache.getInstance().get(posId);
    }


    /**
     * Joins type and platform into a code and builds a loadable provider. Any Exception raised
     * while building is caught and turned into null, so callers see a failure the same way as an
     * unsupported code.
     */
    public static AdProvider createAdServiceById(int adType, final int platform, final String selfPosId, final String appId, long posId,
                                                 int price, int biddingMode, Context context, ViewGroup container, CountDownLatch countDownLatch, EAADListener listener, NativeViewConfig config) {

        // The code is the two numbers joined as text, e.g. adType 1 and platform 3 give "13", not
        // their sum.
        String colCode = adType + String.valueOf(platform);

        try {
            AdProvider adProvider = buildAdService(colCode, selfPosId, appId, posId, price, biddingMode, context, container, countDownLatch, listener, config);
            return adProvider;
        } catch (Exception e) {
            String error = e.getMessage();

        }
        return null;

    }

    /**
     * As in createAdService, a code whose SDK library is not loaded gives null before any service
     * class is touched.
     */
    public static AdProvider buildAdService(String code, String selfPosId, final String appId,
                                            long posId, int price, int biddingMode, Context context, ViewGroup container, CountDownLatch latch, EAADListener listener, NativeViewConfig config) {
        int adCode = ProviderCode.parse(code);


        String adCodeText = ProviderCode.toText(adCode);
        if (adCodeText.endsWith("2") && !Constant.IS_LOAD_KS_AAR) {
            return null;
        }
        if (adCodeText.endsWith("1") && !Constant.IS_LOAD_GDT_AAR) {
            return null;
        }
        if (adCodeText.endsWith("3") && !Constant.IS_LOAD_BAIDU_AAR) {
            return null;
        }
        if (adCodeText.endsWith("4") && !Constant.IS_LOAD_CSJ_AAR) {
            return null;
        }

        // Slots match those in createAdService, but each provider gets the position ids, app id,
        // price, bidding mode, context, container, latch and listener it needs to load.
        switch (ProviderTable.indexOf(adCode)) {
            case 0:
                return new SplashAdLoader(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 1:
                return new NativeAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 2:
                return new InterstitialAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 3:
                return new SplashAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 4:
                return new GdtRewardVideoService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 5:
                return new KsRewardVideoService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 6:
                return new BaiduRewardVideoService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 7:
                return new RewardVideoAdLoader(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 8:
                return new GdtInterstitialAdapter(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 9:
                return new KsInterstitialAdapter(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 10:
                return new CsjRewardVideoService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 12:
                return new GdtInterstitialAdapter(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 13:
                return new KsFullScreenAdapter(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 14:
                return new GdtNativeExpressAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 15:
                return new KSDrawAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 16:
                return new GdtNativeExpressAdService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 17:
                return new CsjInterstitialService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);
            case 18:
                return new CsjSplashService(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener);

            case 19:
                // Only this slot also receives the NativeViewConfig.
                return new SelfNativeAdLoader(selfPosId, appId, posId, price, biddingMode, context, container, latch, listener, config);
            default:
                return null;
        }
    }


    /**
     * Joins the code the same way as createAdServiceById but builds a provider with no load state;
     * exceptions again become null.
     */
    public static AdProvider createAdServiceByCode(int adType, int platform) {

        String colCode = adType + String.valueOf(platform);

        try {
            AdProvider adProvider = createAdService(colCode);
            return adProvider;
        } catch (Exception e) {
            String error = e.getMessage();

        }
        return null;

    }


    /**
     * Shows an already cached ad at once: it builds a bare provider, lets its show look up the
     * entry for selfPosId, then resets the arbiter. A null provider skips the show, and an
     * Exception from show is printed, not rethrown.
     */
    public static void fetchAd(int adType, int platform, final String selfPosId, Context adContext, final ViewGroup container, EAADListener listener, NativeViewConfig config) {

        try {

            AdProvider adProvider = createAdServiceByCode(adType, platform);
            if (adProvider != null) {
                String uniqueId = UUID.randomUUID().toString().replace("-", "");
                // The provider's show calls getCachedAd itself, so the ad must already have been
                // loaded and cached under selfPosId, or nothing appears.
                adProvider.show(adContext, container, selfPosId, listener, config);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every attempt, whether the provider was null, show succeeded or show
            // threw, so the arbiter is reset once per fetchAd call.
            AdCacheArbiter.reset();
        }
    }
}
