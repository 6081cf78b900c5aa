// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Clicks on a drama home grid.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

public abstract class IDJXDramaHomeListener {
    public void onItemClick(DJXDrama drama, Map<String, Object> map) {
    }
}
