// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Supplies the panel shown by the reader's menu button.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;

public interface INovMenuDialogViewProvider {
    AbsNovMenuDialogView getView();
}
