package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

/**
 * Every unlock request is confirmed at once with an ad-based unlock of lockSet episodes, so no
 * prompt is ever shown before the confirmation.
 */
class DefaultDramaUnlockListener(private val lockSet: Int, private val listener: IDJXDramaUnlockListener? = null) : IDJXDramaUnlockListener {
    override fun showCustomAd(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.CustomAdCallback
    ) {
        super.showCustomAd(drama, callback)
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        errCode: IDJXDramaUnlockListener.UnlockErrorStatus?,
        map: Map<String, Any>?
    ) {
        DemoLog.d("unlockFlowEnd: $drama")
        // The error status may be null and is passed on unchanged.
        listener?.unlockFlowEnd(drama, errCode, map)
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        map: Map<String, Any>?
    ) {
        // Confirmation happens before the wrapped listener is told about the start, so that
        // listener sees a flow that is already confirmed.
        callback.onConfirm(DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD,false))
        DemoLog.d("unlockFlowStart: $drama")
        listener?.unlockFlowStart(drama, callback, map)
    }
}
