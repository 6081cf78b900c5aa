// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Lets the host open its own detail page when the user enters a drama from the draw feed.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaDetailDelegate {
    /** duration: seconds already played of the current episode. */
    void onEnter(Context context, DJXDrama drama, int duration);
}
