/*
 * Wraps the ad SDK. init configures it with the given app id and starts it, and forwards the start
 * result to the optional callback. showRewardVideo then uses the SDK's ad manager to load and play
 * one reward video, and turns its many playback callbacks into a single true or false result.
 */
package com.ralrevel.aikan.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.ralrevel.aikan.constants.AdConstants

object CsjAdHolder {

    private const val TAG = "CsjAdHolder"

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
        // Configuration and start are separate steps; the caller's callback hears only the outcome
        // of start, which arrives later through this listener.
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

    /**
     * Loads one reward video for the remote CSJ ad position and shows it in activity. onResult
     * runs once, on the main thread: true when the reward arrived, false when the load failed or
     * the video ended without a reward.
     */
    fun showRewardVideo(activity: Activity, onResult: (Boolean) -> Unit) {
        // done is captured by every listener below, so whichever of error, reward, close or video
        // error comes first decides the result and later calls are ignored; for example
        // onRewardArrived(true) followed by onAdClose still yields true.
        var done = false
        fun finish(rewarded: Boolean) {
            if (done) return
            done = true
            onResult(rewarded)
        }
        // The slot asks for the fixed reward position from AdConstants with a plain load.
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConstants.CSJ_AD_POSITION)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    DemoLog.d(TAG, "reward video load failed, code = $code msg = $message")
                    finish(false)
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    // A null ad counts the same as a failed load.
                    if (ad == null) {
                        finish(false)
                        return
                    }
                    // The listener is set before the video is shown, so no playback callback is
                    // missed.
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        // Events that do not settle the outcome are ignored.
                        override fun onAdShow() {}
                        override fun onAdVideoBarClick() {}
                        override fun onVideoComplete() {}
                        override fun onSkippedVideo() {}
                        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?) {}

                        // The reward is reported once, from onRewardArrived.
                        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                            finish(isRewardValid)
                        }

                        // Closing or failing before the reward counts as no reward.
                        override fun onAdClose() {
                            finish(false)
                        }

                        override fun onVideoError() {
                            finish(false)
                        }
                    })
                    ad.showRewardVideoAd(activity)
                }

                // The video is shown as soon as it loads, so the cache callbacks need no action.
                override fun onRewardVideoCached() {}
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
            })
    }
}
