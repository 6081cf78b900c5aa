package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Map;

/**
 * Starts the CSJ (Pangle) SDK with the app id the ad platform gave, and the ad platform's options:
 * "CSJ_APP_NAME" (default: the app's label) and "CSJ_USE_MEDIATION" ("0" turns mediation off).
 */
public final class CsjSdkManager {
    /** True once CSJ reported a successful start through this class. */
    public static volatile boolean started;

    private CsjSdkManager() {
    }

    public static void init(Application application, String csjAppId, Map<String, String> options) {
        // The app may already have started CSJ itself; a second init would replace its config.
        if (TTAdSdk.isSdkReady()) {
            started = true;
            return;
        }
        // A missing or empty CSJ_APP_NAME falls back to the app's label.
        String appName = options == null ? null : options.get("CSJ_APP_NAME");
        if (appName == null || appName.isEmpty()) {
            appName = application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
        }
        // Mediation stays on unless CSJ_USE_MEDIATION is exactly "0". Passing no options at all
        // also means on.
        boolean mediation = options == null || !"0".equals(options.get("CSJ_USE_MEDIATION"));
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(csjAppId)
                .appName(appName)
                .useMediation(mediation)
                .supportMultiProcess(false)
                .debug(false)
                .build());
        // started keeps its old value until start reports back. Read it after the callback, not
        // right after init.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                started = true;
            }

            @Override
            public void fail(int code, String msg) {
                started = false;
            }
        });
    }
}
