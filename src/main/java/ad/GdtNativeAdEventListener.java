/*
 * Receives exposure, error and click events of the native ad bound in CsjSplashService.renderAdUi.
 * Each is reported under the service's showId, read when the event fires, so an id replaced in
 * show applies. Status changes are ignored.
 */
package ad;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.comm.util.AdError;

/**
 * Forwards GDT native ad events to AdReporter.reportEvent, each tagged with the owning service's showId.
 */
public final class GdtNativeAdEventListener extends NativeADEventListenerWithClickInfo {
    public final CsjSplashService adService;

    @Override
    public void onADExposed() {
        AdReporter.reportEvent(AdEvent.SHOWED.code, adService.showId);
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onADError(AdError error) {
        AdReporter.reportEvent(AdEvent.SHOWERROR.code, adService.showId);
    }

    @Override
    public void onADClicked(View clickedView) {
        AdReporter.reportEvent(AdEvent.CLICKED.code, adService.showId);
    }

    public GdtNativeAdEventListener(CsjSplashService adService) {
        this.adService = adService;
    }
}
