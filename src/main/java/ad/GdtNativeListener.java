/*
 * Handles GDT native-ad load results for a CsjSplashService. Every result, whether an ad or no ad,
 * counts down the service's load latch. A non-empty list stores its first ad as adData. The whole
 * list is then offered to AdCacheArbiter, priced by that first ad's eCPM, together with a callback
 * that destroys adData.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter;
import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class GdtNativeListener implements NativeADUnifiedListener {

    public final CsjSplashService owner;

    public GdtNativeListener(CsjSplashService service) {
        this.owner = service;
    }

    @Override
    public final void onADLoaded(List<NativeUnifiedADData> list) {

        // The latch is released before the list is checked, so an empty or null list also frees
        // the waiter.
        owner.loadLatch.countDown();
        // loading is cleared on every load callback (here even when the list is empty, and on
        // no-ad), so a later load2 can request again.
        owner.loading = false;
        if (list != null && list.size() > 0) {
            owner.adData = list.get(0);
            int ecpm = owner.adData.getECPM();
            String androidId = AdUtil.getAndroidID(owner.context);
            AdCacheArbiter.offer(ecpm, owner.sourceType, Constant.GDTADPLATFORM, CsjSplashService.selfExpressAdType, list, String.valueOf(owner.posId), owner.selfPosId, owner.biddingMode, owner.showId, androidId, this::destroyAd);
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        String str = "GDTSelfNativeExpressAdService onNoAD:" +
                adError.getErrorCode() +
                adError.getErrorMsg();
        // This mirrors onADLoaded: a failed request also clears loading and releases the latch.
        owner.loading = false;
        owner.loadLatch.countDown();
    }

    /**
     * This destroys owner.adData as it stands when called, which a later successful load may have
     * replaced.
     */
    private void destroyAd() {
        owner.adData.destroy();
    }

}
