package ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.evvanor.adsdk.service.EAADListener;

/**
 * 穿山甲开屏广告 交互监听
 */
public final class CsjSplashInteractionListener implements CSJSplashAd.SplashAdListener {
    public final SplashAdService owner;
    /** Set once the show has ended, by a click or a close, so the caller hears showEnd once. */
    private boolean ended;
    public CsjSplashInteractionListener(SplashAdService owner) {
        this.owner = owner;
    }
    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        String showId = owner.showId;
        // Reports the click, clears the container and ends the show, so a click ends the splash.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.CLICKED.code, showId);
        EAADListener adSDKListener = owner.listener;
        if (adSDKListener != null) {
            adSDKListener.onAdClicked();
        }
        end();
    }

    /**
     * 关闭广告回调
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        String showId;
        // Close types 1 to 3 report skipped, and 4 reports show end. Any other type is not
        // reported, but the show still ends (unless a click ended it already).
        if (closeType == 1) {
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.SKIPPED;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(eventType.code, showId);
        }else if(closeType==2||closeType==3){
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.SKIPPED;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(eventType.code, showId);
        }else if(closeType==4){
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.SHOWEND;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(eventType.code, showId);
        }
        end();

        //销毁广告资源
        csjSplashAd.getMediationManager().destroy();
    }

    /** Clears the container and tells the caller the show ended, the first time only. */
    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        ViewGroup viewGroup = owner.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        EAADListener listener = owner.listener;
        if (listener != null) {
            listener.showEnd();
        }
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        String showId = owner.showId;
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.SHOWED.code, showId);
    }
}
