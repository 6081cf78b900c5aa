/*
 * Receives the KS full-screen video load result for KsFullScreenAdapter. Either outcome releases
 * the owner's loadLatch. A non-empty list offers its first ad, with that ad's eCPM, to
 * AdCacheArbiter under the full-screen slot type. The ad is not stored on the owner; it goes only
 * to the arbiter.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.List;

    public final class KsFullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
        public final KsFullScreenAdapter owner;

        public KsFullScreenLoadListener(KsFullScreenAdapter ksFullScreenAdapter) {
            owner=ksFullScreenAdapter;
        }

        @Override
        public void onError(int code, String msg) {
            owner.loadLatch.countDown();
        }

        @Override
        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
            // Released before the list is checked, so a null or empty list still frees the waiting
            // load.
            owner.loadLatch.countDown();
            if (list != null && list.size() > 0) {
                int ecpm = list.get(0).getECPM();
                String androidId=AdUtil.getAndroidID(owner.context);
                // The callback argument is an empty lambda.
                AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.KSADPLATFORM, KsFullScreenAdapter.fullScreenAdType, list.get(0), String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, () -> {});
            }

        }

        /**
         * No action on this second result callback; the ad was already offered in
         * onFullScreenVideoAdLoad.
         */
        @Override
        public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        }
    }
