package com.ralrevel.aikan.utils

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object CsjAdHolder {

    private const val TAG = "CsjAdHolder"

    /**
     * Configures the SDK first, then starts it. The outcome is forwarded to callback, which may be
     * null.
     */
    fun init(siteId: String, application: Application, callback: TTAdSdk.Callback?) {
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId(siteId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("人人爱看")
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .supportMultiProcess(true) //是否支持多进程
                .useMediation(true)
                .debug(false)
                .build()
        )
        // start must follow init. Success or failure arrives later through this listener, not on
        // return.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun fail(code: Int, msg: String?) {
                callback?.fail(code, msg)
                val logMsg = "TTAdSdk aysnc init fail, code = $code msg = $msg"
            }

            override fun success() {
                callback?.success()
            }
        })
    }
}
