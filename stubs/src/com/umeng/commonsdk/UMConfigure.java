// Stand-in for the UMeng common SDK, a closed SDK that no registry serves.
// Keeps the init state only: nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean preInit;
    private static boolean init;
    private static String appKey;
    private static String channel;

    private UMConfigure() {}

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void preInit(Context context, String key, String chan) {
        appKey = key;
        channel = chan;
        preInit = true;
    }

    /**
     * The deviceType and pushSecret arguments are ignored here, while UMeng's own init uses them
     * for the device kind and its push service.
     */
    public static synchronized void init(Context context, String key, String chan, int deviceType, String pushSecret) {
        appKey = key;
        channel = chan;
        init = true;
    }

    public static synchronized boolean isLogEnabled() {
        return logEnabled;
    }

    public static synchronized boolean isPreInit() {
        return preInit;
    }

    public static synchronized boolean isInit() {
        return init;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getChannel() {
        return channel;
    }
}
