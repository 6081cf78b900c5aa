package com.ralrevel.aikan.utils

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener

/**
 * Logs each draw-feed callback and then forwards it to the wrapped listener, if one was given.
 */
class DefaultDrawListener(private val listener: IDJXDrawListener? = null) : IDJXDrawListener {

    /**
     * Not logged, unlike the other callbacks. It returns null whenever no listener was given, so
     * no custom view is supplied.
     */
    override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? {
        return listener?.createCustomView(container, map)
    }

    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        DemoLog.d("onDJXVideoPlay: $map")
        listener?.onDJXVideoPlay(map)
    }

    /**
     * The page position is logged with its map, then forwarded unchanged.
     */
    override fun onDJXPageChange(position: Int, map: Map<String, Any>?) {
        DemoLog.d("onDJXPageChange: $position, $map")
        listener?.onDJXPageChange(position, map)
    }
}
