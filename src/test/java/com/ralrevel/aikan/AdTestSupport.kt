package com.ralrevel.aikan

import android.app.Application
import com.baidu.mobads.sdk.api.StandIn as BaiduStandIn
import com.bytedance.sdk.openadsdk.StandIn as CsjStandIn
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evvanor.adsdk.dto.RewardListenerDTO
import com.evvanor.adsdk.facade.EASdk
import com.evvanor.adsdk.service.EAADListener
import com.evvanor.adsdk.util.Constant
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.StandIn as KsStandIn
import com.qq.e.comm.StandIn as GdtStandIn
import standin.AdPlatformServer
import java.util.Collections

/** Records what reaches an ad facade's caller, in order. */
class AdRecorder : EAADListener {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    override fun onAdLoaded() { calls.add("loaded") }
    override fun showEnd() { calls.add("showEnd") }
    override fun onAdFailedToLoad() { calls.add("failed") }
    override fun onAdCloseClicked() { calls.add("closeClicked") }
    override fun onError(err_code: Int, err_msg: String?) { calls.add("error") }
    override fun rewardVerify(dto: RewardListenerDTO) { calls.add("reward:" + dto.adPlatform) }
    override fun onAdClicked() { calls.add("clicked") }
}

/** Puts the ad network stand-ins back to their defaults. */
fun resetAdStandIns() {
    GdtStandIn.ecpm = 200; GdtStandIn.noFill = false; GdtStandIn.clickOnShow = false; GdtStandIn.biddingCalls.clear()
    CsjStandIn.ecpm = 100; CsjStandIn.noFill = false; CsjStandIn.clickOnShow = false; CsjStandIn.destroyed.clear()
    KsStandIn.reset()
    BaiduStandIn.reset()
}

/** Starts the ad SDK against the ad platform stand-in, as the app's start does. */
fun startAdSdk() {
    resetAdStandIns()
    EASdk.initialize(TestEnv.context as Application, AdPlatformServer.DEFAULT_APP_KEY, null)
    TestEnv.waitUntil {
        Constant.IS_LOAD_GDT_AAR && Constant.IS_LOAD_KS_AAR && Constant.IS_LOAD_BAIDU_AAR && Constant.IS_LOAD_CSJ_AAR &&
            TTAdSdk.isSdkReady() && KsAdSDK.isStarted()
    }
}
