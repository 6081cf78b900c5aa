/*
 * Bidding-token callback for SplashAdLoader. Once a token arrives, it builds a SplashAD for the
 * placement with the loader's splashListener and the token, stores it on the loader, and only
 * fetches it, without showing it.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BiddingTokenListener;
import com.qq.e.ads.splash.SplashAD;

public final class SplashAdFetcher implements BiddingTokenListener {
    public final SplashAdLoader service;

    public SplashAdFetcher(SplashAdLoader service) {
        this.service = service;
    }

    @Override
    public void onToken(String key) {
        service.splashAd = new SplashAD(service.context, String.valueOf(service.posId), service.splashListener, 0, key);
        service.splashAd.fetchAdOnly();
    }
}
