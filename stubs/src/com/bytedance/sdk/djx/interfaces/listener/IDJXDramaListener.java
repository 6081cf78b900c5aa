// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Episode events of a detail page; methods have defaults.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXDramaListener {
    /** An episode starts; same keys as IDJXDrawListener.onDJXVideoPlay. */
    default void onDJXVideoPlay(Map<String, Object> map) {
    }

    /** The detail page switched to episode index (1-based). */
    default void onDJXPageChange(int index, Map<String, Object> map) {
    }
}
