// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// Holds the permissions the app grants the SDK; the stand-in reads no device data either way.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private static volatile boolean readDeviceID;
    private static volatile boolean location;
    private static volatile boolean storage;

    private MobadsPermissionSettings() {}

    public static void setPermissionReadDeviceID(boolean granted) {
        readDeviceID = granted;
    }

    public static void setPermissionLocation(boolean granted) {
        location = granted;
    }

    public static void setPermissionStorage(boolean granted) {
        storage = granted;
    }
}
