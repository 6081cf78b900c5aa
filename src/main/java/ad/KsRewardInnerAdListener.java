/*
 * Handles ads shown inside a KS reward video. An inner-ad exposure reports SHOWED under the
 * owner's showId and tells its listener onAdLoaded, while an inner click is not reported.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.kwad.sdk.api.KsInnerAd;
import com.evvanor.adsdk.service.EAADListener;

//快手激励视频内部广告点击和曝光回调
public final class KsRewardInnerAdListener implements KsInnerAd.KsInnerAdInteractionListener {

    public KsRewardInnerAdListener(KsRewardVideoService owner) {
        super();
        this.owner = owner;
    }

    public final KsRewardVideoService owner;

    @Override
    public final void onAdClicked(KsInnerAd ad) {
        // Unlike the main ad's click in KsRewardInteractionListener, nothing is reported or
        // forwarded here.
        String text = "KS激励视频内部广告点击：" + ad.getType();
    }

    @Override
    public final void onAdShow(KsInnerAd ksInnerAd) {
        String text = "KS激励视频内部广告曝光：" + ksInnerAd.getType();
        String showId = owner.showId;
        AdReporter.reportEvent(AdEvent.SHOWED.code, showId);
        EAADListener listener = owner.adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }

    }
}
