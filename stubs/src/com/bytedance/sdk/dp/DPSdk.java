// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// Entry point: init, start (answers on the main thread), then the widget factory.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.core.DrawVideoFragment;
import com.bytedance.sdk.dp.core.VideoFeed;

public final class DPSdk {

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static Context context;
    private static DPSdkConfig config;
    private static volatile boolean started;

    private static final IDPWidgetFactory FACTORY = params ->
            started ? DrawVideoFragment.create(params == null ? DPWidgetDrawParams.obtain() : params) : null;

    private DPSdk() {
    }

    public static void init(Context ctx, String settingsFile, DPSdkConfig sdkConfig) {
        if (ctx == null || settingsFile == null || settingsFile.isEmpty()) {
            throw new IllegalArgumentException("DPSdk.init needs a context and a settings file name");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = sdkConfig != null ? sdkConfig : new DPSdkConfig.Builder().build();
    }

    /** Succeeds once init has been called. */
    public static void start(StartListener listener) {
        boolean ok = config != null;
        started = ok;
        String message = ok ? "success" : "DPSdk.init was not called";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStartComplete(ok, message);
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    public static Context getContext() {
        return context;
    }

    /** Test hook: forgets init and start and restarts the video feed's numbering. */
    public static void resetForTest() {
        context = null;
        config = null;
        started = false;
        VideoFeed.reset();
    }
}
