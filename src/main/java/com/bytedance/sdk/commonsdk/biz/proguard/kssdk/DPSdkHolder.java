package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * Holder of the video (DP) SDK for the ad SDK's video facade: started tells whether the SDK has started,
 * factory builds its widgets. start starts the SDK when the app has not done so itself.
 */
public final class DPSdkHolder {
    /** True once the DP SDK reported a successful start. */
    public static volatile boolean started = DPSdk.isStartSuccess();

    /** The DP SDK's widget factory. */
    public static final IDPWidgetFactory factory = DPSdk.factory();

    private DPSdkHolder() {
    }

    /** Starts the DP SDK with the given settings file; started follows the outcome. */
    public static void start(Context context, String settingsFile) {
        // When the app has already started the DP SDK, init is skipped and only the flag is set.
        if (DPSdk.isStartSuccess()) {
            started = true;
            return;
        }
        DPSdk.init(context, settingsFile, new DPSdkConfig.Builder().debug(false).build());
        // The result may arrive later on another thread; started is volatile, so readers see it.
        DPSdk.start((isSuccess, message) -> started = isSuccess);
    }
}
