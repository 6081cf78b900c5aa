// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Keeps the init config and start state; init always succeeds once both init and start have run.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static SdkConfig config;
    private static Context appContext;
    private static boolean started;
    private static boolean callbackSent;
    private static final KsLoadManager loadManager = new KsLoadManager();

    private KsAdSDK() {}

    public static synchronized boolean init(Context context, SdkConfig sdkConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = sdkConfig;
        callbackSent = false;
        notifyIfReady();
        return true;
    }

    public static synchronized void start() {
        started = true;
        notifyIfReady();
    }

    /** The real SDK reports init success after start; so does this one. */
    private static void notifyIfReady() {
        if (!started || config == null || callbackSent) {
            return;
        }
        callbackSent = true;
        final KsInitCallback callback = config.initCallback;
        if (callback != null) {
            Main.post(callback::onSuccess);
        }
    }

    public static synchronized String getAppId() {
        return config == null ? null : config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static synchronized Context getContext() {
        return appContext;
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
