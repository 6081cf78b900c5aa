package ad;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.e;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.j;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.comm.util.AdError;

/**
 * Forwards GDT native ad events to e.c, each tagged with the owning service's showId.
 */
public final class GdtNativeAdEventListener extends NativeADEventListenerWithClickInfo {
    public final CsjSplashService adService;

    @Override
    public void onADExposed() {
        e.c(j.SHOWED.a, adService.showId);
    }

    /**
     * Status changes are ignored and produce no event.
     */
    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onADError(AdError error) {
        e.c(j.SHOWERROR.a, adService.showId);
    }

    @Override
    public void onADClicked(View clickedView) {
        e.c(j.CLICKED.a, adService.showId);
    }

    public GdtNativeAdEventListener(CsjSplashService adService) {
        this.adService = adService;
    }
}
