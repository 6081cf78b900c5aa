// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Builds the SDK's widgets; each widget is a fragment the host adds to its own layout.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    /** The swipe feed: one drama per page. */
    IDJXWidget createDraw(DJXWidgetDrawParams params);

    /** The detail page of one drama, episode by episode, with unlocking. */
    IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);
}
