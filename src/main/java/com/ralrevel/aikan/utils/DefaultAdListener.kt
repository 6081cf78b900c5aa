package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener

/**
 * Logs each ad callback and then forwards it to the wrapped listener, if one was given.
 */
class DefaultAdListener(private val listener: IDJXAdListener? = null) : IDJXAdListener {

    /**
     * Each callback is logged before it is forwarded, so the log line appears even when no
     * listener was given.
     */
    override fun onDJXAdRequest(map: Map<String, Any>?) {
        DemoLog.d("onDJXAdRequest: $map")
        // With no wrapped listener the call ends here, after logging.
        listener?.onDJXAdRequest(map)
    }

    override fun onDJXAdShow(map: Map<String, Any>?) {
        DemoLog.d("onDJXAdShow: $map")
        listener?.onDJXAdShow(map)
    }

    override fun onDJXRewardVerify(map: Map<String, Any>?) {
        DemoLog.d("onDJXRewardVerify: $map")
        listener?.onDJXRewardVerify(map)
    }
}
