// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Supplies the ad line the reader inserts between paragraphs: after line start, then every interval lines.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovLineView;

public interface INovMiddleLineAdProvider {
    int getStartLineNumber();

    int getInsertInterval(int originalPageSize);

    AbsNovLineView getView();
}
