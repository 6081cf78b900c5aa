// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Supplies the banner fixed at the reader's bottom.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;

public interface INovBannerAdProvider {
    AbsNovBannerView getView();
}
