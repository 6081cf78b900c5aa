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
import standin.AdPlatformServer.BAIDU
import standin.AdPlatformServer.Entry
import standin.AdPlatformServer.GDT
import standin.AdPlatformServer.KS
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/** Records what reaches an ad facade's caller, in order. */
class AdRecorder : EAADListener {
    /**
     * Synchronized so listener callbacks from any thread can add while the test reads the list.
     */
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
    GdtStandIn.reset()
    CsjStandIn.reset()
    KsStandIn.reset()
    BaiduStandIn.reset()
}

/** Starts the ad SDK against the ad platform stand-in, as the app's start does. */
fun startAdSdk() {
    resetAdStandIns()
    EASdk.initialize(TestEnv.context as Application, AdPlatformServer.DEFAULT_APP_KEY, null)
    // All four network flags and both SDK ready checks must hold before ads are requested.
    TestEnv.waitUntil {
        Constant.IS_LOAD_GDT_AAR && Constant.IS_LOAD_KS_AAR && Constant.IS_LOAD_BAIDU_AAR && Constant.IS_LOAD_CSJ_AAR &&
            TTAdSdk.isSdkReady() && KsAdSDK.isStarted()
    }
}

/** Network position ids, numeric and unique within the process. */
private val NET_POS = AtomicLong(7_100_000_000L)

/** A new position (unique per test, as the ad cache outlives a test) with these entries. */
fun position(vararg entries: Entry): String {
    // "pos-" plus the UUID's 32 hex digits with its hyphens removed.
    val id = "pos-" + UUID.randomUUID().toString().replace("-", "")
    TestEnv.adPlatform.setPosition(id, entries.toList())
    return id
}

/** An entry on a network's own position id (numeric, unique). */
fun entry(platform: Int, bidding: Boolean, price: Int, group: Int = 1): Entry {
    val app = TestEnv.adPlatform.app(AdPlatformServer.DEFAULT_APP_KEY)
    val appId = when (platform) {
        GDT -> app.gdtId
        KS -> app.ksId
        BAIDU -> app.baiduId
        else -> app.csjId
    }
    // Network position ids start at 7_100_000_001 and grow by one per entry, so no two entries
    // share one.
    return Entry(platform, if (bidding) 1 else 0, price, group, NET_POS.incrementAndGet().toString(), appId)
}

/**
 * Null when the position was shown never or more than once.
 */
fun showFor(posId: String) = TestEnv.adPlatform.shows().singleOrNull { it["selfPosId"] == posId }
