/*
 * Configures and starts the DJX SDK: init builds a config with debug and new-user off, attaches a
 * privacy controller and a login router, then starts the SDK and passes only the success flag to
 * the optional callback.
 */
package com.ralrevel.aikan.utils

import android.app.Application
import com.ralrevel.aikan.DemoConst
import android.content.Context
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.model.DJXError

object DJXHolder {
    private const val TAG = "DJXHolder"
    const val FREE_SET = 20
    const val LOCK_SET = 10
    private fun doInitTask(application: Application, callback: ((Boolean) -> Unit)?) {
        val sdkConfig = DJXSdkConfig.Builder()
            .debug(false)
            .newUser(false)
            .build()
        // Teen mode is read from preferences on every query, so a change to is_teen takes effect
        // the next time the SDK asks; it defaults to false when unset.
        sdkConfig.privacyController = object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                var teenMode = false
                val prefs = application.getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE)
                if (prefs != null) {
                    teenMode = prefs.getBoolean("is_teen", false)
                }
                val logMsg = "teenMode = $teenMode"
                return teenMode
            }
        }
        // Login requests from the SDK are routed to DJXRouterImpl.
        sdkConfig.router = DJXRouterImpl()
        DJXSdk.init(application, DemoConst.SDK_SETTINGS_CONFIG, sdkConfig)
        DJXSdk.start(object : DJXSdk.StartListener {
            // msg and error are dropped; callers see only isSuccess.
            override fun onStartComplete(isSuccess: Boolean, msg: String?, error: DJXError?) {
                val logMsg = "doInitTask: " + isSuccess + ", " + msg
                callback?.invoke(isSuccess)
            }
        })
    }

    fun init(application: Application, callback: ((Boolean) -> Unit)?) {
        return doInitTask(application, callback)
    }
}
