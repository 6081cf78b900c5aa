/*
 * Answers SDK login requests by showing a LoginDialog over the top running activity and reporting
 * success once it logs in; with no live activity the callback is never called.
 */
package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.IDJXRouter
import com.bytedance.sdk.djx.IDJXService
import com.ralrevel.aikan.App
import com.ralrevel.aikan.views.LoginDialog

class DJXRouterImpl : IDJXRouter {

    override fun onLogin(callback: IDJXService.IDJXCallback<Boolean?>?) {
        val ctx = App.topRunningActivity
        if (ctx != null && !ctx.isFinishing) {
            LoginDialog(ctx)
                .setLoginListener(Runnable { callback?.onSuccess(true, null) })
                .show()
        }
    }
}
