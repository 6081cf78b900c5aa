/*
 * Handles the load and render results of a CSJ splash request made for a SplashAdService. On a
 * render success it attaches the owner's interaction listener, offers the ad to the cache arbiter
 * at its best eCPM, then releases the owner's load latch. A load failure reports a fill of -1 and
 * releases the latch. A render failure only releases it. Load success only builds a log string, so
 * the waiting load goes on until a render or load failure result.
 */
package ad;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

/**
 * 穿山甲开屏广告 加载监听
 */
public final class CsjSplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final SplashAdService owner;

    public CsjSplashLoadListener(SplashAdService owner) {
        this.owner = owner;
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        //回调监听器
        csjSplashAd.setSplashAdListener(owner.splashListener);
        // Reports the ready ad at its best eCPM (a decimal string, read as in SplashAdService.show)
        // with platform code 4; an ad that loses is destroyed.
        String androidID = AdUtil.getAndroidID(owner.context);
        // BigDecimal parses the decimal string and intValue drops the fraction, so "12.9" gives
        // 12.
        int cpm = new java.math.BigDecimal(csjSplashAd.getMediationManager().getBestEcpm().getEcpm()).intValue();
        //广告准备完毕
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter.offer(cpm,owner.sourceType, Constant.CSJADPLATFORM, SplashAdService.splashType,csjSplashAd,String.valueOf(owner.posId),
                owner.selfPosId,owner.biddingMode, owner.showId,androidID,()->{
                    csjSplashAd.getMediationManager().destroy();
                });

        // Counted down only after offer has returned, so a waiter this releases comes after the
        // offer call.
        owner.loadLatch.countDown();
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        String str = "CSJ onSplashLoadFail,csjAdError=" + csjAdError.getMsg()+ csjAdError.getCode();
        String androidID = AdUtil.getAndroidID(owner.context);
        // A fill of -1 marks the failure, where the KS splash path reports the ad's eCPM.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportFill(Constant.CSJADPLATFORM, -1, owner.selfPosId, androidID);
        owner.loadLatch.countDown();
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // The best eCPM is a decimal string; it is only logged here.
        String str = "CSJ onSplashLoadSuccess,cpm=" + csjSplashAd.getMediationManager().getBestEcpm().getEcpm();
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        String str = "CSJ onSplashRenderFail,csjAdError=" + csjAdError.getMsg()+csjAdError.getCode();
        owner.loadLatch.countDown();
    }
}
