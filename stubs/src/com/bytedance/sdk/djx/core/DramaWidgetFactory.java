// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Builds the draw and detail widgets as plain fragments.
package com.bytedance.sdk.djx.core;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public class DramaWidgetFactory implements IDJXWidgetFactory {
    @Override
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        return DrawWidgetFragment.create(params == null ? DJXWidgetDrawParams.obtain() : params);
    }

    @Override
    public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
        return DramaDetailFragment.create(params);
    }
}
