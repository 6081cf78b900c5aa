/*
 * Base holder that looks up, once at construction, the views shared by the self-rendered native ad
 * layouts: icon, title, app name, action button, close button, and ad-source icon and text. Every
 * id comes from the SelfNativeAdLoader's view config, and subclasses add the views for their own
 * material type. A field is null when contentView has no view with that id.
 */
package ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NativeAdViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView appNameView;
    public final TextView actionButton;
    public final ViewGroup layout;
    public final ImageView closeButton;
    public final ImageView adSourceIcon;
    public final TextView adSourceText;

    /**
     * All ids come from the same adService config; layout is the root of the inflated config
     * layout (the layout id names a layout resource, not a view).
     */
    public NativeAdViewHolder(SelfNativeAdLoader adService, View contentView) {
        iconView = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAdIconId());
        appNameView = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAppNameId());
        titleView = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getTitleId());
        actionButton = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getActBtnId());
        closeButton = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getCloseImgId());
        adSourceIcon = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAdSourceImgId());
        adSourceText = contentView.findViewById(SelfNativeAdLoader.getViewConfig(adService).getAdSourceId());
        // Null when contentView is a single view rather than a group.
        layout = contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
    }
}
