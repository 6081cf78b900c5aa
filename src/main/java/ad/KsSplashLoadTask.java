/*
 * Runnable that builds a KS splash scene for the owner's posId and starts the load, with results
 * going to a KsSplashListener bound to this task.
 */
package ad;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.evvanor.adsdk.util.AdUtil;

public final class KsSplashLoadTask implements Runnable {

    public final NativeAdService owner;

    public KsSplashLoadTask(NativeAdService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An exception releases the waiting load, as a load error does.
        try {
            String str = "KSSplashADService:appId:" + KsAdSDK.getAppId()
                    + "mPosId" + owner.posId;
            SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
            // Both flags are set again below from the system shake setting, so these true values
            // do not reach the request.
            splashAdExtraData.setDisableShakeStatus(true);
            splashAdExtraData.setDisableRotateStatus(true);

            KsScene.Builder builder = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.createSceneBuilder(owner.posId);//传入快手给的开屏广告id
            int shakeSetting = AdUtil.getSystemKsShakeData();
            // Only a shake setting of 1 keeps shake, rotate and slide enabled; any other value,
            // such as 0, disables all three.
            boolean disableInteraction = shakeSetting != 1;
            splashAdExtraData.setDisableShakeStatus(disableInteraction);
            splashAdExtraData.setDisableRotateStatus(disableInteraction);
            splashAdExtraData.setDisableSlideStatus(disableInteraction);
            builder.setSplashExtraData(splashAdExtraData);
            KsScene ksScene = builder.build();
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager.getLoadManager().loadSplashScreenAd(ksScene, new KsSplashListener(this));
        } catch (Exception ignored){
            owner.loadLatch.countDown();
        }
    }
}
