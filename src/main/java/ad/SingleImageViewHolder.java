/*
 * Holder for the single-image layout: adds the image view found by the config's ad image id, which
 * is null if the layout lacks that id.
 */
package ad;

import android.view.View;
import android.widget.ImageView;

public final class SingleImageViewHolder extends NativeAdViewHolder {
    public final ImageView imageView;

    public SingleImageViewHolder(SelfNativeAdLoader adService, View contentView) {
        super(adService, contentView);
        imageView = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAdImgId());
    }
}
