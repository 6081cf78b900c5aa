// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Process-wide settings made before the SDK starts; the stand-in only keeps them.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static boolean collectAppInstallStatus;
    private static boolean mediationTool;
    private static boolean agreePrivacyStrategy = true;
    private static boolean videoDownloadingCache;
    private static final Map<String, String> extraUserData = new HashMap<>();

    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean on) {
        collectAppInstallStatus = on;
    }

    public static void setEnableMediationTool(boolean on) {
        mediationTool = on;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static void setEnableVideoDownloadingCache(boolean on) {
        videoDownloadingCache = on;
    }

    public static synchronized void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) extraUserData.putAll(data);
    }
}
