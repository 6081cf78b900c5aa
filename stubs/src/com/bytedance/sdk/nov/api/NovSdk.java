// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Entry point: init keeps the app and config, start loads the story catalogue (nov/stories.json) and
// reports on the main thread; factory() builds the home widget and opens the reader, service() answers
// catalogue requests. Both return null until init has been called.
package com.bytedance.sdk.nov.api;

import android.app.Application;

import com.bytedance.sdk.djx.core.MainThread;
import com.bytedance.sdk.djx.model.DJXError;

public final class NovSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String errMsg, DJXError error);
    }

    private static volatile Application application;
    private static volatile NovSdkConfig config;
    private static volatile String settingsFile;
    private static volatile boolean started;
    private static final NovWidgetFactory FACTORY = new NovWidgetFactory();
    private static final NovService SERVICE = new NovService();

    private NovSdk() {
    }

    public static void init(Application app, String settingsFileName, NovSdkConfig sdkConfig) {
        application = app;
        settingsFile = settingsFileName;
        config = sdkConfig;
    }

    public static void start(final StartListener listener) {
        if (application == null) {
            MainThread.post(() -> {
                if (listener != null) {
                    listener.onStartComplete(false, "NovSdk.init was not called",
                            new DJXError(DJXError.NOT_STARTED, "NovSdk.init was not called"));
                }
            });
            return;
        }
        String error = null;
        try {
            NovCatalog.get();
        } catch (RuntimeException e) {
            error = "story catalogue unreadable: " + e.getMessage();
        }
        final String startError = error;
        started = startError == null;
        MainThread.post(() -> {
            if (listener == null) return;
            if (startError == null) {
                listener.onStartComplete(true, null, null);
            } else {
                listener.onStartComplete(false, startError, new DJXError(DJXError.NOT_STARTED, startError));
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static NovWidgetFactory factory() {
        return application == null ? null : FACTORY;
    }

    public static NovService service() {
        return application == null ? null : SERVICE;
    }

    public static NovSdkConfig getConfig() {
        return config;
    }

    public static String getSettingsFile() {
        return settingsFile;
    }

    static Application application() {
        return application;
    }
}
