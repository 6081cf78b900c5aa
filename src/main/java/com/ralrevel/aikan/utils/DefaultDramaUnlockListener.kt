package com.ralrevel.aikan.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.ralrevel.aikan.App

/**
 * Unlocks lockSet episodes of a drama for one CSJ reward video, shown over the activity in front.
 * The unlock is confirmed only when the reward arrives; a failed or unfinished ad, or no activity
 * to show it in, answers with a cancel.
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
        DemoLog.d("unlockFlowStart: $drama")
        // The wrapped listener only hears of the start; the answer comes from the ad below.
        listener?.unlockFlowStart(drama, IDJXDramaUnlockListener.UnlockCallback { }, map)
        val activity = App.topRunningActivity
        if (activity == null || activity.isFinishing) {
            callback.onConfirm(DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, true))
            return
        }
        CsjAdHolder.showRewardVideo(activity) { rewarded ->
            DemoLog.d("unlock reward for ${drama.id}: $rewarded")
            callback.onConfirm(DJXDramaUnlockInfo(drama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, !rewarded))
        }
    }
}
