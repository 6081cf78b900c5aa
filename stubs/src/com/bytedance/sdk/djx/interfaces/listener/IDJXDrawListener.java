// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Draw-feed events; each method has a default so the host overrides only what it needs.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IDJXDrawListener {
    /**
     * Asked on every page; a non-null view is shown in the page's custom slot.
     * map holds the page's drama (same keys as onDJXVideoPlay).
     */
    default View createCustomView(ViewGroup container, Map<String, Object> map) {
        return null;
    }

    /** An episode starts: keys drama_id (Long), title, desc, type, cover_image (String), total, index, status (Integer). */
    default void onDJXVideoPlay(Map<String, Object> map) {
    }

    /** The feed moved to another drama; position is 0-based in the feed. */
    default void onDJXPageChange(int position, Map<String, Object> map) {
    }
}
