// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Supplies the ad page the reader shows after every getPageInterval() turned pages.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovPageView;

public interface INovMiddlePageAdProvider {
    int getPageInterval();

    AbsNovPageView getView();
}
