/*
 * Handles drama home item clicks: runs the base handler, passes the drama and map to DemoLog.d,
 * then forwards both to the wrapped listener when one was given.
 */
package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama

class DefaultDramaHomeListener(private val listener: IDJXDramaHomeListener? = null) : IDJXDramaHomeListener() {

    override fun onItemClick(
        drama: DJXDrama?,
        map: Map<String, Any>?
    ) {
        super.onItemClick(drama, map)
        DemoLog.d("onItemClick: $drama, $map")
        listener?.onItemClick(drama, map)
    }
}
