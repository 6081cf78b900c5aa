package com.ralrevel.aikan.video.utils

import android.app.Application
import com.ralrevel.aikan.DemoConst
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.DPSdkHolder
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.ralrevel.aikan.utils.TUtils

/**
 * Starts the video SDK and builds its draw widget once it has started.
 */
object DPHolder {

    fun init(application: Application) {
        // Debug is off in the SDK config.
        DPSdk.init(application, DemoConst.SDK_SETTINGS_CONFIG, DPSdkConfig.Builder().debug(false).build())
        // The result arrives later, in the callback, so code that runs right after init cannot
        // assume a start.
        DPSdk.start { isSuccess, message ->
            // The ad SDK's video facade (EAVideo) builds its widget only once DPSdkHolder.started says so.
            DPSdkHolder.started = isSuccess
            TUtils.logTime("DPSdk start: $isSuccess, $message")
        }
    }

    fun isDPStarted(): Boolean = DPSdk.isStartSuccess()

    /** Null until the SDK has started. */
    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? {
        // A widget is never built before a successful start. Callers have to handle null.
        if (!isDPStarted()) {
            return null
        }
        return DPSdk.factory().createDraw(params)
    }
}
