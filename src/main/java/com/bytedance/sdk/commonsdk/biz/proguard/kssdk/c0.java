package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * Holder of the video (DP) SDK for the ad SDK's video facade: a tells whether the SDK has started,
 * c builds its widgets. b starts the SDK when the app has not done so itself.
 */
public final class c0 {
    /** True once the DP SDK reported a successful start. */
    public static volatile boolean a = DPSdk.isStartSuccess();

    /** The DP SDK's widget factory. */
    public static final IDPWidgetFactory c = DPSdk.factory();

    private c0() {
    }

    /** Starts the DP SDK with the given settings file; a follows the outcome. */
    public static void b(Context context, String settingsFile) {
        if (DPSdk.isStartSuccess()) {
            a = true;
            return;
        }
        DPSdk.init(context, settingsFile, new DPSdkConfig.Builder().debug(false).build());
        DPSdk.start((isSuccess, message) -> a = isSuccess);
    }
}
