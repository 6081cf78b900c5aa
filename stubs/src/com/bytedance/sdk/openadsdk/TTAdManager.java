// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Hands out ad loaders bound to a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
