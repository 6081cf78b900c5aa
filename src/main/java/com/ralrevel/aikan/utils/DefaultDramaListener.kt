package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * Logs each playback callback of the drama detail and then forwards it to the wrapped listener,
 * if one was given.
 */
class DefaultDramaListener(private val listener: IDJXDramaListener? = null) : IDJXDramaListener {

    /**
     * Logging comes before forwarding, so the log line appears even if the wrapped listener
     * throws.
     */
    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        DemoLog.d("onDJXVideoPlay: $map")
        listener?.onDJXVideoPlay(map)
    }

    override fun onDJXPageChange(index: Int, map: Map<String, Any>?) {
        DemoLog.d("onDJXPageChange: $index, $map")
        listener?.onDJXPageChange(index, map)
    }
}
