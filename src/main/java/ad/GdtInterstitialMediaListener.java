/*
 * Receives video events for the interstitial that GdtInterstitialAdapter.show attaches with
 * setMediaListener. posId and showId are read from the adapter when each event arrives, so they
 * reflect the latest show. Nothing here calls the caller's EAADListener.
 */
package ad;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * Media callbacks for the GDT interstitial video. Most only log the adapter's posId under the
 * ADTAG tag; completion is reported as SHOWEND; error, page open and page close do nothing.
 */
public final class GdtInterstitialMediaListener implements UnifiedInterstitialMediaListener {
    public final GdtInterstitialAdapter adapter;


    public GdtInterstitialMediaListener(GdtInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoComplete() {
        // Completion is reported with the adapter's current showId. A completion that arrives
        // after a later show has replaced showId would be reported under the new one.
        com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter.reportEvent(com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent.SHOWEND.code, this.adapter.showId);

        AdLog.appendLog(new StringBuilder("GDT插屏 onVideoComplete "), this.adapter.posId, "ADTAG");

    }
    @Override
    public void onVideoError(AdError adError) {


    }
    @Override
    public void onVideoInit() {

        // Only logs, like the loading, pause, ready and start callbacks; no state changes.
        AdLog.appendLog(new StringBuilder("GDT插屏onVideoInit 启动预加载 "), this.adapter.posId, "ADTAG");

    }
    @Override
    public void onVideoLoading() {

        AdLog.appendLog(new StringBuilder("GDT插屏 onVideoLoading "), this.adapter.posId, "ADTAG");

    }
    @Override
    public void onVideoPageClose() {


    }
    @Override
    public void onVideoPageOpen() {


    }
    @Override
    public void onVideoPause() {

        AdLog.appendLog(new StringBuilder("GDT插屏 onVideoPause "), this.adapter.posId, "ADTAG");

    }
    @Override
    public void onVideoReady(long videoDuration) {

        AdLog.appendLog(new StringBuilder("GDT插屏 onVideoReady "), this.adapter.posId, "ADTAG");

    }
    @Override
    public void onVideoStart() {

        AdLog.appendLog(new StringBuilder("GDT插屏 onVideoStart "), this.adapter.posId, "ADTAG");

    }
}
