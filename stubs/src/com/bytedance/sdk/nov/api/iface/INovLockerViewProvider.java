// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Supplies the locker shown over a locked page.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;

public interface INovLockerViewProvider {
    AbsNovLockerView getView();
}
