package ad;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder for the three-image layout: the config's three image ids (gdtImgOne/Two/Three). Any field
 * is null when its id is absent from contentView.
 */
public final class ThreeImageViewHolder extends NativeAdViewHolder {
    public final ImageView imageViewOne;
    public final ImageView imageViewTwo;
    public final ImageView imageViewThree;

    public ThreeImageViewHolder(SelfNativeAdLoader adService, View contentView) {
        super(adService, contentView);
        imageViewOne = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getGdtImgOne());
        imageViewTwo = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getGdtImgTwo());
        imageViewThree = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getGdtImgThree());
    }
}
