package ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.evvanor.adsdk.service.EAADListener;

/**
 * 穿山甲开屏广告 交互监听
 */
public final class CsjSplashInteractionListener implements CSJSplashAd.SplashAdListener {
    public final SplashAdService owner;
    public CsjSplashInteractionListener(SplashAdService owner) {
        this.owner = owner;
    }
    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        String showId = owner.showId;
        // Reports the click, clears the container and ends the show, so a click ends the splash.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e.c(com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j.CLICKED.a, showId);
        ViewGroup viewGroup = owner.container;
        if (viewGroup != null){
            viewGroup.removeAllViews();
        }
        EAADListener adSDKListener = owner.listener;
        if (adSDKListener != null) {
            adSDKListener.showEnd();
        }
    }

    /**
     * 关闭广告回调
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        String showId;
        ViewGroup viewGroup;
        EAADListener listener;
        // Close types 1 to 3 report skipped, and 4 reports show end. Any other type is not
        // reported, but the container is still cleared and showEnd still fires.
        if (closeType == 1) {
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j.SKIPPED;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e.c(eventType.a, showId);
        }else if(closeType==2||closeType==3){
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j.SKIPPED;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e.c(eventType.a, showId);
        }else if(closeType==4){
            showId = owner.showId;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j eventType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j.SHOWEND;
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e.c(eventType.a, showId);
        }
        viewGroup = owner.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }

        listener = owner.listener;
        if (listener != null) {
            listener.showEnd();
        }

        //销毁广告资源
        csjSplashAd.getMediationManager().destroy();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        String showId = owner.showId;
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e.c(com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j.SHOWED.a, showId);
    }
}
