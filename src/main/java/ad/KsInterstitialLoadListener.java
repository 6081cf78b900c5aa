/*
 * Handles the load result started by KsInterstitialAdapter.load2. Both onError and
 * onInterstitialAdLoad count down the adapter's loadLatch, and a non-empty result offers its first
 * ad to AdCacheArbiter. onRequestResult only builds a message with the fill count.
 */
package ad;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;

import java.util.List;

public final class KsInterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    public final KsInterstitialAdapter adapter;


    public KsInterstitialLoadListener(KsInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String msg) {
        // Counting down on failure keeps the waiting side from blocking on a request that will not
        // fill.
        this.adapter.loadLatch.countDown();

        new StringBuilder().append("插屏广告请求失败").append(code).append(msg).toString();

    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // The countdown comes before the list check, so a null or empty list still releases the
        // latch.
        this.adapter.loadLatch.countDown();
        if ((list != null && list.size() > 0)) {
            // Only the first ad's eCPM is used, for example 1200. Platform code 2 marks Kuaishou
            // in the AdCacheArbiter.offer call.
            int cpm = list.get(0).getECPM();
            String uuid = AdUtil.getAndroidID(this.adapter.context);
            // Only list.get(0) is offered, not the list, and the discard callback does nothing.
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter.offer(cpm, this.adapter.sourceType, Constant.KSADPLATFORM, KsInterstitialAdapter.interstitialAdType, list.get(0), String.valueOf(this.adapter.posId), this.adapter.selfPosId, this.adapter.biddingMode, this.adapter.showId, uuid, () -> {

            });
        }
    }

    @Override
    public void onRequestResult(int adNumber) {

        new StringBuilder().append("KS插屏广告请求填充个数").append(adNumber).toString();

    }
}
