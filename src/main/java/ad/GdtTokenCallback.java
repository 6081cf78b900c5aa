/*
 * Receives a GDT bidding token for a CsjSplashService. For a non-empty token, it creates a native
 * ad with that token and the service's unified listener, then requests one ad.
 */
package ad;

import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BiddingTokenListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

public final class GdtTokenCallback implements BiddingTokenListener {

    public final CsjSplashService owner;

    public GdtTokenCallback(CsjSplashService service) {
        this.owner = service;
    }

    @Override
    public final void onToken(String token) {
        String text = "GDT GDTSelfNativeExpressAdService:展示的POSID:" + owner.posId + ":TOKEN:" + token;
        // A null or empty token skips the request, and this code neither counts down the load
        // latch nor clears loading.
        if (!TextUtils.isEmpty(token)) {
            owner.nativeAd = new NativeUnifiedAD(owner.context, String.valueOf(owner.posId), owner.unifiedListener, token);
            owner.nativeAd.loadData(1);
        }
    }

}
