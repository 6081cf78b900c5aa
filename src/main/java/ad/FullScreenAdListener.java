/*
 * Passes the full-screen video's page dismiss to the adapter's current EAADListener as showEnd.
 * Click, skip, play start, play end and play error are received and ignored.
 */
package ad;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public final class FullScreenAdListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final KsFullScreenAdapter adapter;


    public FullScreenAdListener(KsFullScreenAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {

    }
    @Override
    public void onPageDismiss() {
        // adListener is replaced on each show, so the listener of the latest show receives
        // showEnd. A null listener means the dismiss is dropped.
        if(adapter.adListener != null){
            adapter.adListener.showEnd();
        }
    }
    @Override
    public void onSkippedVideo() {



    }
    @Override
    public void onVideoPlayEnd() {



    }
    @Override
    public void onVideoPlayError(int code, int extra) {



    }
    @Override
    public void onVideoPlayStart() {



    }
}
