// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Entry point: init with the host's config, start (loads the drama catalogue), then the
// service and the widget factory.
package com.bytedance.sdk.djx;

import android.app.Application;

import com.bytedance.sdk.djx.core.DramaCatalog;
import com.bytedance.sdk.djx.core.DramaService;
import com.bytedance.sdk.djx.core.DramaWidgetFactory;
import com.bytedance.sdk.djx.core.MainThread;
import com.bytedance.sdk.djx.model.DJXError;

public final class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    private static Application application;
    private static DJXSdkConfig config;
    private static volatile boolean started;
    private static final IDJXService SERVICE = new DramaService();
    private static final IDJXWidgetFactory FACTORY = new DramaWidgetFactory();

    private DJXSdk() {
    }

    public static void init(Application app, String settingsFile, DJXSdkConfig sdkConfig) {
        if (app == null || sdkConfig == null || settingsFile == null || settingsFile.isEmpty()) {
            throw new IllegalArgumentException("DJXSdk.init needs an application, a settings file name and a config");
        }
        application = app;
        config = sdkConfig;
    }

    /** Answers on the main thread; fails if init was not called or the catalogue cannot be read. */
    public static void start(StartListener listener) {
        final boolean ok;
        final String message;
        final DJXError error;
        if (config == null) {
            ok = false;
            message = "DJXSdk.init was not called";
            error = new DJXError(DJXError.NOT_STARTED, message);
        } else {
            String loadError = DramaCatalog.get().load();
            ok = loadError == null;
            message = ok ? "success" : loadError;
            error = ok ? null : new DJXError(DJXError.NOT_STARTED, loadError);
        }
        started = ok;
        MainThread.post(() -> {
            if (listener != null) {
                listener.onStartComplete(ok, message, error);
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    public static Application getApplication() {
        return application;
    }

    public static DJXSdkConfig getConfig() {
        return config;
    }

    /** True when the host's privacy controller says teenager mode is on; asked anew each time. */
    public static boolean isTeenagerMode() {
        DJXSdkConfig c = config;
        return c != null && c.privacyController != null && c.privacyController.isTeenagerMode();
    }

    /**
     * Test hook: forgets init and start, puts the service back online, and clears history,
     * favourites, unlocks and login.
     */
    public static void resetForTest() {
        application = null;
        config = null;
        started = false;
        DramaService.offline = false;
        DramaCatalog.get().reset();
    }
}
