/*
 * Exercises loading, bidding and showing through the interstitial, reward video and splash
 * facades, plus a few services and listeners built directly through AdServiceFactory. Each test
 * sets network prices, fill or click behaviour, builds positions from entries, and waits with
 * TestEnv.waitUntil for the recorder or for the platform server's fills, shows, events and bid
 * requests before asserting. setUp starts TestEnv, then the ad SDK, then gives the facades a fresh
 * activity and FrameLayout; tearDown sets the global CSJ library flag back to true before stopping
 * TestEnv. The cache is read through AdServiceFactory.getCachedAd, which the tests expect to be
 * empty after a show or a failed load.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.AdServiceFactory
import ad.BaiduRewardVideoListener
import ad.BaiduRewardVideoService
import ad.KsRewardInteractionListener
import ad.KsRewardVideoService
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdEvent
import com.evvanor.adsdk.facade.EAInterstitialAd
import com.evvanor.adsdk.facade.EARewardVideoAd
import com.evvanor.adsdk.facade.EASplashAd
import com.evvanor.adsdk.service.EAADListener
import com.evvanor.adsdk.util.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdPlatformServer.BAIDU
import standin.AdPlatformServer.CSJ
import standin.AdPlatformServer.GDT
import standin.AdPlatformServer.KS
import java.time.Duration
import java.util.concurrent.CountDownLatch
import com.baidu.mobads.sdk.api.StandIn as BaiduStandIn
import com.bytedance.sdk.openadsdk.StandIn as CsjStandIn
import com.kwad.sdk.api.StandIn as KsStandIn
import com.qq.e.comm.StandIn as GdtStandIn

/**
 * The ad SDK through its facades, against the network stand-ins and the ad platform stand-in:
 * loading and bidding, showing and its reports, splash, reward video, interstitial, the
 * server-side bidding tokens, and the per-network services' library flags, price texts and
 * callback orders.
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkTest {

    private lateinit var activity: Activity
    private lateinit var group: FrameLayout
    /**
     * A getter, so each test reads the platform server of its own TestEnv run.
     */
    private val server get() = TestEnv.adPlatform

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
        // Restoring the flag here keeps a test that turns CSJ off from leaking that into the next
        // test.
        Constant.IS_LOAD_CSJ_AAR = true
        TestEnv.stop()
    }

    // ---- helpers ----

    private fun eventsFor(showId: Any?) = server.events().filter { it["showId"] == showId }.map { (it["event"] as Long).toInt() }

    /**
     * Every network clicks as soon as it shows, so the splash and reward tests see a click without
     * touching a view.
     */
    private fun clickOnShow() {
        GdtStandIn.clickOnShow = true; KsStandIn.clickOnShow = true; BaiduStandIn.clickOnShow = true; CsjStandIn.clickOnShow = true
    }

    /**
     * Advances the paused main looper's clock by ms, running everything posted within that time,
     * such as a splash countdown.
     */
    private fun runClock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * These builders set every facade field; each test then chooses load, loadAndShow or showAd.
     */
    private fun interstitial(posId: String, l: EAADListener) =
        EAInterstitialAd.getInstance().setContext(activity).setViewGroup(group).setPosId(posId).setEaadListener(l)

    private fun reward(posId: String, l: EAADListener) =
        EARewardVideoAd.getInstance().setContext(activity).setViewGroup(group).setPosId(posId).setEaadListener(l)

    private fun splash(posId: String, l: EAADListener) =
        EASplashAd.getInstance().setContext(activity).setViewGroup(group).setPosId(posId).setEaadListener(l)

    // ---- loading and bidding ----

    @Test
    fun biddingKeepsTheHigherAdDestroysTheLoserAndWaterfallGroupsOnlyTryHigherPrices() {
        // GDT bids 200 and CSJ 100, so GDT is cached at cpm 200 with lossPrice 100, the runner-up
        // price.
        GdtStandIn.ecpm = 200
        CsjStandIn.ecpm = 100
        val pos = position(entry(CSJ, true, 50), entry(GDT, true, 50))
        val rec = AdRecorder()
        reward(pos, rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }

        assertEquals(listOf("loaded"), rec.calls)
        // getCachedAd returns the winner that load kept for this position.
        val cached = AdServiceFactory.getCachedAd(pos)
        assertEquals(GDT, cached.adPlatform)
        assertEquals(200, cached.cpm)
        assertEquals(100, cached.lossPrice)
        // The CSJ reward video that lost was released.
        assertEquals(listOf(100), CsjStandIn.destroyed)

        // A CSJ splash bids its own price too, and loses to KS's 300.
        CsjStandIn.ecpm = 120
        // CsjStandIn.destroyed grows to 100 and 120: each losing CSJ ad appears by its price once
        // released.
        KsStandIn.ecpm = 300
        val splashPos = position(entry(CSJ, true, 50), entry(KS, true, 50))
        val rec2 = AdRecorder()
        splash(splashPos, rec2).load()
        TestEnv.waitUntil { rec2.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec2.calls)
        assertEquals(KS, AdServiceFactory.getCachedAd(splashPos).adPlatform)
        assertEquals(300, AdServiceFactory.getCachedAd(splashPos).cpm)
        assertEquals(listOf(100, 120), CsjStandIn.destroyed)

        // Waterfall groups come after the bids, each only above the best price so far: GDT's 250
        // is below the KS bid of 300 and is not requested; Baidu's 400 in group 2 beats it.
        val gdt = entry(GDT, false, 250, group = 1)
        // KsStandIn.ecpm is still 300 from above, and that KS bid sets the bar the waterfall
        // groups must beat.
        val waterfallPos = position(entry(KS, true, 100), gdt, entry(BAIDU, false, 400, group = 2))
        val rec3 = AdRecorder()
        splash(waterfallPos, rec3).load()
        TestEnv.waitUntil { rec3.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec3.calls)
        val best = AdServiceFactory.getCachedAd(waterfallPos)
        assertEquals(BAIDU, best.adPlatform)
        assertEquals(400, best.cpm)
        // Fill reports: the KS splash filled; GDT's splash was never loaded.
        TestEnv.waitUntil { server.fills().any { it["selfPosId"] == waterfallPos } }
        assertEquals(listOf(KS.toLong()), server.fills().filter { it["selfPosId"] == waterfallPos }.map { it["adPlatform"] })
    }

    @Test
    fun noneFillingOrNoEntriesTellsTheCallerItFailed() {
        // With both networks unfilled across two groups, load ends in failed and nothing is
        // cached.
        GdtStandIn.noFill = true
        KsStandIn.noFill = true
        val pos = position(entry(GDT, false, 300), entry(KS, false, 200, group = 2))
        val rec = AdRecorder()
        interstitial(pos, rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec.calls)
        assertNull(AdServiceFactory.getCachedAd(pos))

        // A position with no entries fails the same way, even through loadAndShow.
        val empty = position()
        val rec2 = AdRecorder()
        interstitial(empty, rec2).loadAndShow()
        TestEnv.waitUntil { rec2.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec2.calls)
    }

    // ---- showing ----

    @Test
    fun loadAndShowShowsTheWinnerWithReportsNoticesAndClearsTheCache() {
        // KS's 300 beats GDT's 200, so the show report names KS with cpm 300 and the cache is
        // emptied.
        GdtStandIn.ecpm = 200
        KsStandIn.ecpm = 300
        val pos = position(entry(GDT, true, 100), entry(KS, true, 100))
        val rec = AdRecorder()
        interstitial(pos, rec).loadAndShow()
        TestEnv.waitUntil { "showEnd" in rec.calls && showFor(pos) != null }

        val show = showFor(pos)!!
        assertEquals(KS.toLong(), show["adPlatform"])
        assertEquals(300L, show["cpm"])
        assertNull(AdServiceFactory.getCachedAd(pos))
        // KS hears its win at 300 over 200; GDT's loss goes to the platform's loss url.
        assertEquals(listOf("KsInterstitialAd.setBidEcpm(300,200)"), KsStandIn.biddingCalls)
        val bid = server.gdtBids().single()
        TestEnv.waitUntil { bid.notices.isNotEmpty() }
        assertEquals(listOf("loss winAdn=2 winPrice=300"), bid.notices)
        // The interstitial records a reward between loaded and showEnd.
        assertEquals(listOf("loaded", "reward:2", "showEnd"), rec.calls)
    }

    @Test
    fun showAdShowsTheCachedAdAndClicksAndClosesReachTheCallerAndTheEventReport() {
        // GDT at 400 beats KS at 300 and clicks as soon as it shows.
        GdtStandIn.ecpm = 400
        KsStandIn.ecpm = 300
        GdtStandIn.clickOnShow = true
        val pos = position(entry(GDT, true, 100), entry(KS, true, 100))
        val rec = AdRecorder()
        interstitial(pos, rec).load()
        TestEnv.waitUntil { "loaded" in rec.calls }
        assertEquals(GDT, AdServiceFactory.getCachedAd(pos).adPlatform)

        // A second builder call with the same position shows the ad that load cached.
        interstitial(pos, rec).showAd()
        TestEnv.waitUntil { "showEnd" in rec.calls && showFor(pos) != null }
        val show = showFor(pos)!!
        assertEquals(GDT.toLong(), show["adPlatform"])
        assertEquals(400L, show["cpm"])
        assertNull(AdServiceFactory.getCachedAd(pos))
        // The win notice carries the price and the second price.
        val bid = server.gdtBids().single()
        TestEnv.waitUntil { bid.notices.isNotEmpty() }
        assertEquals(listOf("win price=400 second=300"), bid.notices)
        // The click must be recorded before showEnd.
        assertTrue(rec.calls.indexOf("clicked") in 0 until rec.calls.indexOf("showEnd"))
        TestEnv.waitUntil { eventsFor(show["showId"]).contains(AdEvent.SKIPPED.code) }
        // Events for this showId arrive as showed, clicked, show end, skipped; the wait is for
        // SKIPPED, the last of them.
        assertEquals(listOf(AdEvent.SHOWED.code, AdEvent.CLICKED.code, AdEvent.SHOWEND.code, AdEvent.SKIPPED.code), eventsFor(show["showId"]))
    }

    // ---- splash ----

    @Test
    fun splashShowsInTheCallersGroupOnEachNetworkAndEndsAfterItsCountdown() {
        clickOnShow()
        // Counts views added to group; exactly one per network shows that each splash goes into
        // the caller's group.
        var added = 0
        group.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { added++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        for (platform in listOf(GDT, KS, BAIDU, CSJ)) {
            added = 0
            val pos = position(entry(platform, false, 100))
            val rec = AdRecorder()
            splash(pos, rec).loadAndShow()
            TestEnv.waitUntil { showFor(pos) != null && "clicked" in rec.calls }
            assertEquals("network $platform", platform.toLong(), showFor(pos)!!["adPlatform"])
            assertEquals("network $platform", 1, added)
            // Six seconds of clock run past the countdown, after which the splash ends and its
            // view is removed.
            runClock(6000)
            TestEnv.waitUntil { "showEnd" in rec.calls }
            assertEquals("network $platform", listOf("loaded", "clicked", "showEnd"), rec.calls)
            assertEquals(0, group.childCount)
            val showId = showFor(pos)!!["showId"]
            // Only the first event is checked, once CLICKED has arrived.
            TestEnv.waitUntil { AdEvent.CLICKED.code in eventsFor(showId) }
            assertEquals("network $platform", AdEvent.SHOWED.code, eventsFor(showId).first())
        }
    }

    // ---- reward video ----

    @Test
    fun rewardVideoOnEachNetworkGrantsTheRewardThenEnds() {
        clickOnShow()
        for (platform in listOf(GDT, KS, BAIDU, CSJ)) {
            val pos = position(entry(platform, false, 100))
            val rec = AdRecorder()
            reward(pos, rec).loadAndShow()
            TestEnv.waitUntil { "showEnd" in rec.calls && showFor(pos) != null }
            assertEquals("network $platform", platform.toLong(), showFor(pos)!!["adPlatform"])
            // loaded is dropped, so the comparison covers only the show-time calls.
            val calls = rec.calls.filter { it != "loaded" }
            assertEquals("network $platform", listOf("clicked", "reward:$platform", "showEnd"), calls)
            val showId = showFor(pos)!!["showId"]
            // The first three events for the show are compared once at least three have arrived.
            TestEnv.waitUntil { eventsFor(showId).size >= 3 }
            assertEquals("network $platform", listOf(AdEvent.SHOWED.code, AdEvent.CLICKED.code, AdEvent.SHOWEND.code), eventsFor(showId).take(3))
        }
    }

    // ---- interstitial ----

    @Test
    fun interstitialOnGdtAndKsVerifiesOnceShownThenEnds() {
        for (platform in listOf(GDT, KS)) {
            val pos = position(entry(platform, false, 100))
            val rec = AdRecorder()
            interstitial(pos, rec).loadAndShow()
            TestEnv.waitUntil { "showEnd" in rec.calls && showFor(pos) != null }
            assertEquals("network $platform", platform.toLong(), showFor(pos)!!["adPlatform"])
            // On GDT and KS alike, the interstitial records a reward between loaded and showEnd.
            assertEquals("network $platform", listOf("loaded", "reward:$platform", "showEnd"), rec.calls)
        }
    }

    // ---- server-side bidding tokens ----

    @Test
    fun gdtLoadsWithThePlatformsTokenAndWithoutOneFails() {
        val gdt = entry(GDT, true, 100)
        val pos = position(gdt)
        val rec = AdRecorder()
        interstitial(pos, rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec.calls)
        // The platform got one bid request, for this entry's posId, and the GDT interstitial was
        // built with that request's token.
        val bid = server.gdtBids().single()
        assertEquals(gdt.posId, bid.posId)
        assertEquals(listOf("UnifiedInterstitialAD ${gdt.posId} token=${bid.token}"), GdtStandIn.biddingCalls)

        // Once the platform stops bidding for GDT, a position holding only a GDT bidding entry
        // ends in failed.
        server.setGdtBidding(false)
        val rec2 = AdRecorder()
        interstitial(position(entry(GDT, true, 100)), rec2).load()
        TestEnv.waitUntil { rec2.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec2.calls)
    }

    @Test
    fun baiduSplashLoadsOnlyWhenThePlatformBidsOnItsToken() {
        // A single Baidu bidding entry: the splash loads only if the platform bids on the SDK's
        // token.
        val baidu = entry(BAIDU, true, 100)
        val pos = position(baidu)
        val rec = AdRecorder()
        splash(pos, rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec.calls)
        // The SDK's bidding token went to the platform, which bid on it.
        val request = server.baiduBids().single()
        assertEquals(baidu.posId, request["posId"])
        assertTrue((request["token"] as String).isNotEmpty())
        assertEquals(true, request["win"])
        assertEquals(BAIDU, AdServiceFactory.getCachedAd(pos).adPlatform)

        // With the platform no longer bidding for Baidu, the same kind of position fails.
        server.setBaiduBidding(false, 0)
        val rec2 = AdRecorder()
        splash(position(entry(BAIDU, true, 100)), rec2).load()
        TestEnv.waitUntil { rec2.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec2.calls)
    }

    // ---- per-network services and listeners: library flags, price texts, callback orders ----

    /** A service as the load task builds it: slot type, platform, own position, price, waterfall. */
    private fun service(type: Int, platform: Int, pos: String, price: Int, rec: AdRecorder) =
        AdServiceFactory.createAdServiceById(type, platform, pos, "app", 42L, price, 0, activity, group, CountDownLatch(1), rec, null)

    @Test
    fun aCsjPositionIsNotLoadedWhileTheCsjLibraryIsOff() {
        // Set on the shared Constant object, so it affects every load until tearDown restores it.
        Constant.IS_LOAD_CSJ_AAR = false
        val rec = AdRecorder()
        // Even a direct CSJ entry is not loaded while the flag is off, so the only call is failed.
        EARewardVideoAd.getInstance().setContext(activity).setPosId(position(entry(CSJ, false, 100))).setEaadListener(rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("failed"), rec.calls)
    }

    @Test
    fun csjDecimalEcpmsLoadTheSplashAndRewardTheVideo() {
        // The eCPM text 150.75 is cached as cpm 150: the fraction is dropped, not rounded up to
        // 151.
        CsjStandIn.ecpmText = "150.75"
        val splashPos = position(entry(CSJ, true, 50))
        val rec = AdRecorder()
        EASplashAd.getInstance().setContext(activity).setViewGroup(group).setPosId(splashPos).setEaadListener(rec).load()
        TestEnv.waitUntil { rec.calls.isNotEmpty() }
        assertEquals(listOf("loaded"), rec.calls)
        assertEquals(150, AdServiceFactory.getCachedAd(splashPos).cpm)

        val rec2 = AdRecorder()
        // The same decimal price still lets the reward video load, show and reward.
        EARewardVideoAd.getInstance().setContext(activity).setPosId(position(entry(CSJ, true, 50))).setEaadListener(rec2).loadAndShow()
        TestEnv.waitUntil { "showEnd" in rec2.calls }
        assertEquals(listOf("loaded", "reward:4", "showEnd"), rec2.calls)
    }

    @Test
    fun aBaiduRewardWithoutAPriceLevelIsCachedAtThePositionsPriceAndRewarded() {
        // An empty position, so only the service built below can put an ad in its cache.
        val pos = position()
        val rec = AdRecorder()
        // The cast holds because type 2 builds a reward video service; its position price is 180.
        val baidu = service(2, BAIDU, pos, 180, rec) as BaiduRewardVideoService
        val listener = BaiduRewardVideoListener(baidu)
        // An ad whose price level is still empty, as Baidu reports it for an unpriced position.
        baidu.rewardVideoAd = RewardVideoAd(activity, "42", listener)
        // Calling the listener directly: a finished download caches the ad at 180, since the ad
        // has no price level.
        listener.onVideoDownloadSuccess()
        assertEquals(180, AdServiceFactory.getCachedAd(pos).cpm)
        // A verified reward reaches the recorder.
        listener.onRewardVerify(true)
        assertEquals(listOf("reward:3"), rec.calls)
    }

    @Test
    fun aSkippedKsRewardVideoEndsItsShowOnceWhenThePageIsDismissed() {
        val rec = AdRecorder()
        // Type 2 again gives a reward video service, here for KS; the listener gets null as its
        // second argument.
        val ks = service(2, KS, position(), 100, rec) as KsRewardVideoService
        KsRewardInteractionListener(ks, null).apply {
            // A skip followed by the page closing yields a single showEnd, not one per callback.
            onVideoSkipToEnd(3000)
            onPageDismiss()
        }
        assertEquals(listOf("showEnd"), rec.calls)
    }
}
