/*
 * Reports clicks and shows on Kuaishou native ads for a SelfNativeAdLoader, using the loader's
 * show id at the time of each event. The download-tips dialog callbacks have empty bodies.
 */
package ad;

import android.content.DialogInterface;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.kwad.sdk.api.KsNativeAd;

public final class KsNativeInteractionListener implements KsNativeAd.AdInteractionListener {

    public final SelfNativeAdLoader owner;

    public KsNativeInteractionListener(SelfNativeAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public final boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public final void onAdClicked(View view, KsNativeAd org) {
        String showId = owner.showId;
        // The click is reported before the ad is checked, so it is still counted when the ad
        // passed in is null.
        AdReporter.reportEvent(AdEvent.CLICKED.code, showId);
        if (org != null) {
            String log = "KSSelfNativeExpressAdService" + org.getAppName() + "广告点击";
        }
    }

    @Override
    public final void onAdShow(KsNativeAd org) {
        String showId = owner.showId;
        // SHOWED is reported on every onAdShow call; nothing here prevents the same show being
        // reported twice.
        AdReporter.reportEvent(AdEvent.SHOWED.code, showId);
    }

    @Override
    public final void onDownloadTipsDialogShow() {
    }

    @Override
    public final void onDownloadTipsDialogDismiss() {
    }

}
