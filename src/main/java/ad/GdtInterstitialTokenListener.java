/*
 * Completes a bidding interstitial load for GdtInterstitialAdapter. When the token arrives it
 * builds the UnifiedInterstitialAD with it, stores the ad on the owner and starts loading, and the
 * callbacks go to the owner's loadListener.
 */
package ad;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BiddingTokenListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public final class GdtInterstitialTokenListener implements BiddingTokenListener {
    public final GdtInterstitialAdapter owner;

    public GdtInterstitialTokenListener(GdtInterstitialAdapter gdtInterstitialAdapter) {
        owner=gdtInterstitialAdapter;
    }

    @Override
    public void onToken(String token) {
        // The ad is stored on the owner first because the load listener reads owner.interstitialAd
        // when the ad arrives.
        owner.interstitialAd = new UnifiedInterstitialAD((Activity)owner.context, String.valueOf(owner.posId), owner.loadListener, null, token);
        owner.interstitialAd.loadAD();
    }
}
