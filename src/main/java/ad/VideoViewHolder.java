/*
 * Holder for the video layout: adds the FrameLayout found by the config's ad video id, which is
 * null if the layout lacks that id.
 */
package ad;

import android.view.View;
import android.widget.FrameLayout;

public final class VideoViewHolder extends NativeAdViewHolder {
    public final FrameLayout videoContainer;

    public VideoViewHolder(SelfNativeAdLoader adService, View contentView) {
        super(adService, contentView);
        videoContainer = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAdVideoId());
    }
}
