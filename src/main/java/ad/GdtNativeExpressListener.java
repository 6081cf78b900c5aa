/*
 * Receives load and lifecycle callbacks for native express ads requested by
 * GdtNativeExpressAdService. Every load result, with or without ads, counts down the adapter's
 * loadLatch so the waiting side is released. A non-empty list is offered to AdCacheArbiter, priced
 * by its first view. A closed view is taken out of its parent, destroyed and reported as showEnd,
 * and the other callbacks do nothing.
 */
package ad;

import com.evvanor.adsdk.util.AdUtil;
import com.evvanor.adsdk.util.Constant;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class GdtNativeExpressListener implements NativeExpressAD.NativeExpressADListener {
    public final GdtNativeExpressAdService adapter;

    public GdtNativeExpressListener(GdtNativeExpressAdService adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The closed ad leaves its group; closing is reported as showEnd when a listener exists.
        AdUtil.removeFromParent(nativeExpressADView);
        // The view is removed from its parent before destroy, so no destroyed view stays in the
        // layout.
        nativeExpressADView.destroy();
        if(this.adapter.adListener != null){
            this.adapter.adListener.showEnd();
        }
    }
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The countdown comes before the list check, so a null or empty list still releases the
        // latch.
        this.adapter.loadLatch.countDown();

        if (list != null && list.size() > 0) {
            // Only the first view's eCPM prices the offer. With views at 800 and 500, the whole
            // list is offered at 800.
            int cpm = list.get(0).getECPM();
            String uuid = AdUtil.getAndroidID(this.adapter.context);
            // The full list is offered, but the last argument destroys only list.get(0). When that
            // callback runs is decided inside AdCacheArbiter.
            com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdCacheArbiter.offer(cpm, this.adapter.sourceType, Constant.GDTADPLATFORM, GdtNativeExpressAdService.adType, list, String.valueOf(this.adapter.posId), this.adapter.selfPosId, this.adapter.biddingMode, this.adapter.showId, uuid, () -> list.get(0).destroy());
            AdLog.appendLog(new StringBuilder("GDT原生 GDTNativeExpressAd onADLoaded"), this.adapter.posId, "ADTAG");
        }
    }
    @Override
    public void onNoAD(AdError adError) {

        new StringBuilder().append("GDTNativeExpressAdService onNoAD:").append(adError.getErrorCode()).append(adError.getErrorMsg()).toString();

        // A no-fill result also counts down, so the waiter is not held until a timeout.
        this.adapter.loadLatch.countDown();
    }
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }
}
