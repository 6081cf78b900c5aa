package com.ralrevel.aikan

import android.app.Activity
import android.widget.FrameLayout
import ad.AdServiceFactory
import ad.BaiduRewardVideoListener
import ad.BaiduRewardVideoService
import ad.KsRewardInteractionListener
import ad.KsRewardVideoService
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.evvanor.adsdk.facade.EARewardVideoAd
import com.evvanor.adsdk.facade.EASplashAd
import com.evvanor.adsdk.util.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AdPlatformServer.BAIDU
import standin.AdPlatformServer.CSJ
import standin.AdPlatformServer.KS
import java.util.concurrent.CountDownLatch
import com.bytedance.sdk.openadsdk.StandIn as CsjStandIn

/**
 * The ad SDK's per-network services and listeners: the library flags, the networks' price texts,
 * and the callback orders their SDKs may send.
 */
@RunWith(RobolectricTestRunner::class)
class AdServicesTest {

    private lateinit var activity: Activity
    private lateinit var group: FrameLayout

    @Before
    fun setUp() {
        TestEnv.start()
        startAdSdk()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        group = FrameLayout(activity)
        activity.setContentView(group)
    }

    @After
    fun tearDown() {
        Constant.IS_LOAD_CSJ_AAR = true
        resetAdStandIns()
        TestEnv.stop()
    }

    /** A service as the load task builds it: slot type, platform, own position, price, waterfall. */
    private fun service(type: Int, platform: Int, pos: String, price: Int, rec: AdRecorder) =
        AdServiceFactory.createAdServiceById(type, platform, pos, "app", 42L, price, 0, activity, group, CountDownLatch(1), rec, null)

    @Test
    fun aCsjPositionIsNotLoadedWhileTheCsjLibraryIsOff() {
        Constant.IS_LOAD_CSJ_AAR = false
        val rec = AdRecorder()
        EARewardVideoAd.getInstance().setContext(activity).setPosId(position(entry(CSJ, false, 100))).setEaadListener(rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec.calls)
    }

    @Test
    fun csjDecimalEcpmsLoadTheSplashAndRewardTheVideo() {
        CsjStandIn.ecpmText = "150.75"
        val splashPos = position(entry(CSJ, true, 50))
        val rec = AdRecorder()
        EASplashAd.getInstance().setContext(activity).setViewGroup(group).setPosId(splashPos).setEaadListener(rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec.calls)
        assertEquals(150, AdServiceFactory.getCachedAd(splashPos).cpm)

        val rec2 = AdRecorder()
        EARewardVideoAd.getInstance().setContext(activity).setPosId(position(entry(CSJ, true, 50))).setEaadListener(rec2).loadAndShow()
        TestEnv.waitUntil { "showEnd" in rec2.calls }
        assertEquals(listOf("loaded", "reward:4", "showEnd"), rec2.calls)
    }

    @Test
    fun aBaiduRewardWithoutAPriceLevelIsCachedAtThePositionsPriceAndRewarded() {
        val pos = position()
        val rec = AdRecorder()
        val baidu = service(2, BAIDU, pos, 180, rec) as BaiduRewardVideoService
        val listener = BaiduRewardVideoListener(baidu)
        // An ad whose price level is still empty, as Baidu reports it for an unpriced position.
        baidu.rewardVideoAd = RewardVideoAd(activity, "42", listener)
        listener.onVideoDownloadSuccess()
        assertEquals(180, AdServiceFactory.getCachedAd(pos).cpm)
        listener.onRewardVerify(true)
        assertEquals(listOf("reward:3"), rec.calls)
    }

    @Test
    fun aSkippedKsRewardVideoEndsItsShowOnceWhenThePageIsDismissed() {
        val rec = AdRecorder()
        val ks = service(2, KS, position(), 100, rec) as KsRewardVideoService
        KsRewardInteractionListener(ks, null).apply {
            onVideoSkipToEnd(3000)
            onPageDismiss()
        }
        assertEquals(listOf("showEnd"), rec.calls)
    }
}
