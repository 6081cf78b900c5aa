/*
 * Receives each video playback event of a GDT express ad view and ignores all of them.
 * GdtNativeExpressAdService attaches one instance only to views whose bound data reports pattern
 * type 2, so those views have a media listener even though no event changes any state.
 */
package ad;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

//模板广告视频播放的回调函数
public final class ExpressVideoListener implements NativeExpressMediaListener {
    @Override
    public final void onVideoInit(NativeExpressADView view) {

    }

    @Override
    public final void onVideoLoading(NativeExpressADView view) {

    }

    @Override
    public final void onVideoCached(NativeExpressADView view) {

    }

    @Override
    public final void onVideoReady(NativeExpressADView view, long videoDuration) {

    }

    @Override
    public final void onVideoStart(NativeExpressADView view) {

    }

    @Override
    public final void onVideoPause(NativeExpressADView view) {

    }

    @Override
    public final void onVideoComplete(NativeExpressADView view) {

    }

    /**
     * Playback errors are dropped too; nothing counts a latch down or tells an EAADListener here.
     */
    @Override
    public final void onVideoError(NativeExpressADView view, AdError error) {

    }

    @Override
    public final void onVideoPageOpen(NativeExpressADView view) {

    }

    @Override
    public final void onVideoPageClose(NativeExpressADView view) {

    }
}
