// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Keeps the app id given to initWithoutStart; start succeeds once that has been called.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.StandIn;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile String appId;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(final OnStartListener listener) {
        StandIn.post(() -> {
            if (appId == null || appId.isEmpty()) {
                if (listener != null) listener.onStartFailed(new IllegalStateException("initWithoutStart was not called with an app id"));
                return;
            }
            if (listener != null) listener.onStartSuccess();
        });
    }
}
