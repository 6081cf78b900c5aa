/*
 * Receives media events for one GDT native video ad. Only load and start build text, from the
 * duration and the ad's current playback position; every other event has an empty body.
 */
package ad;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

public final class GdtVideoListener implements NativeADMediaListener {

    /**
     * This is kept so onVideoStart can read the playback position of this specific ad.
     */
    public final NativeUnifiedADData adData;

    public GdtVideoListener(NativeUnifiedADData data) {
        this.adData = data;
    }

    @Override
    public final void onVideoClicked() {

    }

    @Override
    public final void onVideoCompleted() {
    }

    @Override
    public final void onVideoError(AdError adError) {
    }

    @Override
    public final void onVideoInit() {
    }

    @Override
    public final void onVideoLoaded(int videoDuration) {
        String text = "GDT videoDuration: " + videoDuration;
    }

    @Override
    public final void onVideoLoading() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoReady() {
    }

    @Override
    public final void onVideoResume() {
    }

    @Override
    public final void onVideoStart() {
        String text = "GDT onVideoStart:" + this.adData.getVideoCurrentPosition();
    }

    @Override
    public final void onVideoStop() {
    }

}
