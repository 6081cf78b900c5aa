/*
 * Sets up and starts NovSdk: init hands NovSdk.init a debug, new-user config that carries a
 * privacy controller and a router, and start reports the SDK's start result through an optional
 * callback.
 */
package com.ralrevel.aikan.utils

import android.app.Application
import com.ralrevel.aikan.DemoConst
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.NovSdkConfig

object NovHolder {
    private const val TAG = "NovHolder"

    private fun doInitTask(application: Application) {
        val novSdkConfig = NovSdkConfig.Builder()
            .debug(true)
            .newUser(true)
            .build()

        novSdkConfig.privacyController = object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                // Teenager mode is always reported as off.
                return false
            }
        }

        novSdkConfig.router = DJXRouterImpl()

        NovSdk.init(application, DemoConst.SDK_SETTINGS_CONFIG, novSdkConfig)
    }

    fun init(application: Application) {
        doInitTask(application)
    }
    fun start(callback: ((Boolean) -> Unit)?) {
        NovSdk.start(object : NovSdk.StartListener {
            override fun onStartComplete(isSuccess: Boolean, errMsg: String?, error: DJXError?) {
                val startMessage = "doInitTask: $isSuccess, $errMsg, $error"
                // Only the success flag reaches the caller; when the callback is null, the result
                // is dropped.
                callback?.invoke(isSuccess)
            }
        })
    }
}
