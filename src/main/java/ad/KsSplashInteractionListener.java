/*
 * Turns KS splash callbacks into AdReporter events and calls on the caller's listener. Show start
 * only reports SHOWED. A show error reports SHOWERROR and ends the show. Show end and skip each
 * report their event, clear the owner's container and end the show. A click reports CLICKED and
 * passes on onAdClicked. The download dialog callbacks take no action.
 */
package ad;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent;
import com.kwad.sdk.api.KsSplashScreenAd;

    /**
     * Splash interaction callbacks for NativeAdService. Each reads owner.showId when it fires, so
     * events are tied to the most recent show.
     */
    public final class KsSplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener{
        public final NativeAdService owner;

        public KsSplashInteractionListener(NativeAdService nativeAdService) {
            owner=nativeAdService;
        }

        @Override
        public void onAdShowStart() {
            String logMessage = "KSSplashADService:onAdShowStart:showId" + owner.showId;
            String showID=owner.showId;
            // SHOWED is reported without any call to the caller's listener.
            AdReporter.reportEvent(AdEvent.SHOWED.code, showID);
        }

        @Override
        public void onAdShowError(int code, String msg) {
            String showID=owner.showId;
            AdReporter.reportEvent(AdEvent.SHOWERROR.code, showID);
            // On a show error the container is left as it is, but the caller still gets showEnd.
            if (owner.listener != null) {
                owner.listener.showEnd();
            }
        }

        @Override
        public void onAdShowEnd() {
            String showID=owner.showId;
            AdReporter.reportEvent(AdEvent.SHOWEND.code, showID);
            // Cleared before showEnd, so the splash view is already removed when the caller hears
            // the show ended.
            if(owner.container!=null)
                owner.container.removeAllViews();
            if (owner.listener != null) {
                owner.listener.showEnd();
            }
        }

        @Override
        public void onAdClicked() {
            String showID=owner.showId;
            AdReporter.reportEvent(AdEvent.CLICKED.code, showID);
            if (owner.listener != null) {
                owner.listener.onAdClicked();
            }
        }

        @Override
        public void onSkippedAd() {
            String showID = owner.showId;
            // A skip ends the show the same way as a natural end and differs only in the reported
            // event code.
            AdReporter.reportEvent(AdEvent.SKIPPED.code, showID);
            if (owner.container != null)
                owner.container.removeAllViews();
            if (owner.listener != null) {
                owner.listener.showEnd();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogCancel() {
        }
    }
