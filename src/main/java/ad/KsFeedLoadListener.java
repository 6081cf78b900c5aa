/*
 * Receives the KS feed load result for CsjInterstitialService. Either outcome releases loadLatch.
 * A non-empty result stores the first ad on the owner and offers it with its eCPM to
 * AdCacheArbiter.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.List;

    public final class KsFeedLoadListener implements KsLoadManager.FeedAdListener{
        public final CsjInterstitialService owner;

        public KsFeedLoadListener(CsjInterstitialService csjInterstitialService) {
            owner=csjInterstitialService;
        }

        @Override
        public void onError(int code, String msg) {
            owner.loadLatch.countDown();
        }
        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            // Counted down before the list is checked, so a null or empty list still releases the
            // waiting load.
            owner.loadLatch.countDown();
            if (list != null && list.size() > 0) {
                owner.feedAd = list.get(0);
                int ecpm = list.get(0).getECPM();
                String androidId=AdUtil.getAndroidID(owner.context);
                // Only the first ad is used, matching adNum(1) in the request; the callback
                // argument is an empty lambda.
                AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.KSADPLATFORM, CsjInterstitialService.feedType, owner.feedAd, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, () -> {});
            }

        }
    }
