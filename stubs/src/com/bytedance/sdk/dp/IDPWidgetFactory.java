// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// Builds the SDK's widgets.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    /** The swipe video feed; null when the SDK has not started. */
    IDPWidget createDraw(DPWidgetDrawParams params);
}
