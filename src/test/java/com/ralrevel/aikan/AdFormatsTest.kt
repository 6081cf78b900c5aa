/*
 * Drives each ad format's facade end to end: every test sets prices or no-fill on the network
 * objects, builds a position from entries, calls loadAndShow, or load and then showAd, and polls
 * with TestEnv.waitUntil until the platform's show report or the recorder's calls appear. The
 * assertions then read back which network won, the bid notices the platform got, the views placed
 * in group and what the recorder heard. setUp starts TestEnv before startAdSdk, and a fresh
 * activity whose content is an empty FrameLayout serves as the container in every test.
 */
package com.ralrevel.aikan

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import ad.AdServiceFactory
import com.evvanor.adsdk.dto.NativeViewConfig
import com.evvanor.adsdk.facade.EABannerAd
import com.evvanor.adsdk.facade.EAFeedAd
import com.evvanor.adsdk.facade.EAFullScreenAd
import com.evvanor.adsdk.facade.EANativeExpressAd
import com.evvanor.adsdk.facade.EASelfNativeExpressAd
import com.qq.e.ads.nativ.NativeExpressADView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AdPlatformServer.GDT
import standin.AdPlatformServer.KS
import com.kwad.sdk.api.StandIn as KsStandIn
import com.qq.e.comm.StandIn as GdtStandIn

/**
 * The ad SDK's other formats through their facades, against the GDT and KS stand-ins and the ad
 * platform stand-in: banner, full screen, native express with the KS draw ad, feed, and
 * self-render in the caller's layout.
 */
@RunWith(RobolectricTestRunner::class)
class AdFormatsTest {

    private lateinit var activity: Activity
    private lateinit var group: FrameLayout
    /**
     * A getter, so each read reaches the platform server of the TestEnv started for the current
     * test.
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
        resetAdStandIns()
        TestEnv.stop()
    }

    // ---- helpers ----

    private fun findText(view: View, text: String): TextView? = when {
        // Depth-first search: a TextView whose text matches exactly is returned, a group yields
        // the first match among its children in index order, and any other view gives null.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    // ---- banner ----

    @Test
    fun bannerLoadsDirectAndByTokenShowsTheBestAtTheScreenWidthAndCloseEndsIt() {
        val bidding = entry(GDT, true, 100)
        val direct = entry(GDT, false, 300)
        val pos = position(bidding, direct)
        val rec = AdRecorder()
        EABannerAd.getInstance().setContext(activity).setViewGroup(group).setPosId(pos).setEaadListener(rec).loadAndShow()
        TestEnv.waitUntil { showFor(pos) != null }

        // The direct load (priced 300) beats the bid (eCPM 200), which hears its loss on its token.
        assertEquals(direct.posId, showFor(pos)!!["posId"])
        // A single request for bidding.posId shows that only the entry built with true asked the
        // platform for a token.
        val bid = server.gdtBids().single()
        assertEquals(bidding.posId, bid.posId)
        // The notice can arrive after the show report, so the test waits for it before comparing.
        TestEnv.waitUntil { bid.notices.isNotEmpty() }
        assertEquals(listOf("loss winAdn=1 winPrice=300"), bid.notices)
        @Suppress("DEPRECATION") val size = Point().also { activity.windowManager.defaultDisplay.getSize(it) }
        val banner = group.getChildAt(0)
        assertEquals(size.x, banner.layoutParams.width)
        // The banner spans the screen width at a 6.4 to 1 ratio; a 640-pixel width gives a height
        // of 100.
        assertEquals(Math.round(size.x / 6.4f), banner.layoutParams.height)

        // Tapping the close label ends the show, and loaded must still be the first recorded call.
        findText(banner, "关闭")!!.performClick()
        TestEnv.waitUntil { "showEnd" in rec.calls }
        assertEquals("loaded", rec.calls.first())
    }

    // ---- full screen ----

    @Test
    fun fullScreenShowsTheHigherOfGdtAndKsWithoutAGroupAndDismissEndsIt() {
        // KS stays at 300 while GDT bids 500 and then 100, so GDT wins the first round and KS the
        // second.
        KsStandIn.ecpm = 300
        for ((gdtEcpm, winner) in listOf(500 to GDT, 100 to KS)) {
            GdtStandIn.ecpm = gdtEcpm
            val pos = position(entry(GDT, true, 50), entry(KS, true, 50))
            val rec = AdRecorder()
            EAFullScreenAd.getInstance().setContext(activity).setPosId(pos).setEaadListener(rec).loadAndShow()
            // Both the recorder's showEnd and the platform's show report are awaited, since either
            // may come last.
            TestEnv.waitUntil { "showEnd" in rec.calls && showFor(pos) != null }
            assertEquals("winner $winner", winner.toLong(), showFor(pos)!!["adPlatform"])
            // Once shown, the ad no longer sits in the cache for its position.
            assertNull(AdServiceFactory.getCachedAd(pos))
        }
    }

    // ---- native express: GDT template or KS draw ----

    @Test
    fun nativeExpressRendersGdtOrShowsTheKsDrawAdInTheGroup() {
        // With KS at 100, GDT's bid wins; win price=200 second=100 shows GDT's eCPM of 200 against
        // KS's 100 as the second price.
        KsStandIn.ecpm = 100
        val gdtPos = position(entry(GDT, true, 50), entry(KS, true, 50))
        val gdtRec = AdRecorder()
        EANativeExpressAd.getInstance().setContext(activity).setViewGroup(group).setPosId(gdtPos).setEaadListener(gdtRec).loadAndShow()
        TestEnv.waitUntil { showFor(gdtPos) != null && group.childCount == 1 }
        val express = group.getChildAt(0) as NativeExpressADView
        assertEquals(GDT.toLong(), showFor(gdtPos)!!["adPlatform"])
        // The template was loaded with the bid token, so its win notice reaches the platform.
        val bid = server.gdtBids().single()
        TestEnv.waitUntil { bid.notices.isNotEmpty() }
        assertEquals(listOf("win price=200 second=100"), bid.notices)
        findText(express, "关闭")!!.performClick()
        TestEnv.waitUntil { "showEnd" in gdtRec.calls }
        assertEquals(0, group.childCount)

        // The draw ad reports its load like its siblings: priced higher, it wins and is shown.
        KsStandIn.ecpm = 300
        val ksPos = position(entry(GDT, true, 50), entry(KS, true, 50))
        // Only the position and listener are set on this call, yet the assertions below find the
        // KS ad at index 0 of the same group.
        EANativeExpressAd.getInstance().setPosId(ksPos).setEaadListener(AdRecorder()).loadAndShow()
        TestEnv.waitUntil { showFor(ksPos) != null }
        assertEquals(KS.toLong(), showFor(ksPos)!!["adPlatform"])
        assertEquals("快手广告", (group.getChildAt(0) as TextView).text.toString())
        // KS wins at 300 and hears GDT's 200 as the runner-up price.
        assertEquals(listOf("KsDrawAd.setBidEcpm(300,200)"), KsStandIn.biddingCalls)
    }

    // ---- feed ----

    @Test
    fun feedShowsGdtWhenKsHasNoFillAndTheKsFeedViewWhenItPaysMore() {
        // With KS unfilled, GDT's direct entry at 150 is shown even though the KS entry is priced
        // 250.
        KsStandIn.noFill = true
        val gdtPos = position(entry(GDT, false, 150), entry(KS, false, 250))
        EAFeedAd.getInstance().setContext(activity).setViewGroup(group).setPosId(gdtPos).setEaadListener(AdRecorder()).loadAndShow()
        TestEnv.waitUntil { showFor(gdtPos) != null && group.childCount == 1 }
        assertEquals(GDT.toLong(), showFor(gdtPos)!!["adPlatform"])
        assertTrue(group.getChildAt(0) is NativeExpressADView)

        // Once KS fills, its 250 beats GDT's 150, and the show report carries cpm 250.
        KsStandIn.noFill = false
        val ksPos = position(entry(GDT, false, 150), entry(KS, false, 250))
        val rec = AdRecorder()
        EAFeedAd.getInstance().setPosId(ksPos).setEaadListener(rec).loadAndShow()
        TestEnv.waitUntil { showFor(ksPos) != null && "reward:2" in rec.calls }
        assertEquals(listOf(KS.toLong(), 250L), listOf(showFor(ksPos)!!["adPlatform"], showFor(ksPos)!!["cpm"]))
        assertEquals("快手广告", (group.getChildAt(0) as TextView).text.toString())
    }

    // ---- self-render in the caller's layout ----

    /** The caller's layout: the drama feed page's views stand in for an ad card's. */
    private fun cardConfig() = NativeViewConfig.Builder()
        .setLayoutId(R.layout.frag_drama_draw)
        .setTitleId(R.id.dj_draw_drama_title)
        .setAppNameId(R.id.my_dj_drama_desc)
        .setAdSourceId(R.id.my_dj_drama_type)
        .setActBtnId(R.id.dj_draw_enter_drama)
        .setCloseImgId(R.id.dj_draw_drama_search)
        .setAdImgId(R.id.list_item_image_view)
        .setGdtImgPosterId(R.id.list_item_image_view)
        .setAdVideoId(R.id.dj_draw_drama_ad)
        .builder()

    /**
     * Fails with a NullPointerException if the inflated card lacks the id.
     */
    private fun text(id: Int) = group.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun selfRenderBindsGdtOrKsIntoTheCallersLayoutAndCloseTellsTheCaller() {
        // GDT at 500 outbids KS, so the GDT ad is bound into the caller's layout.
        GdtStandIn.ecpm = 500
        val gdtPos = position(entry(GDT, true, 50), entry(KS, true, 50))
        val gdtRec = AdRecorder()
        EASelfNativeExpressAd.getInstance().setContext(activity).setViewGroup(group).setNativeViewConfig(cardConfig())
            .setPosId(gdtPos).setEaadListener(gdtRec).loadAndShow()
        TestEnv.waitUntil { showFor(gdtPos) != null }
        assertEquals(GDT.toLong(), showFor(gdtPos)!!["adPlatform"])
        assertEquals(listOf("广告 · 广点通", "广点通"), listOf(text(R.id.dj_draw_drama_title), text(R.id.my_dj_drama_desc)))
        // The view given as close image removes the card and records closeClicked; no showEnd
        // follows in the recorded calls.
        group.findViewById<View>(R.id.dj_draw_drama_search)!!.performClick()
        assertEquals(0, group.childCount)
        assertEquals(listOf("loaded", "closeClicked"), gdtRec.calls)

        // Loaded first, shown later from the cache: the KS video ad, priced higher this time.
        GdtStandIn.ecpm = 200
        val ksPos = position(entry(GDT, true, 50), entry(KS, true, 50))
        val ksRec = AdRecorder()
        val ad = EASelfNativeExpressAd.getInstance().setPosId(ksPos).setEaadListener(ksRec)
        // load only caches the winner; showAd then binds that cached ad, so the test waits until
        // the cache holds a KS ad before showing.
        ad.load()
        TestEnv.waitUntil { AdServiceFactory.getCachedAd(ksPos)?.adPlatform == KS }
        ad.showAd()
        TestEnv.waitUntil { showFor(ksPos) != null }
        assertEquals(KS.toLong(), showFor(ksPos)!!["adPlatform"])
        assertEquals(listOf("快手广告", "立即下载", "快手"),
            listOf(text(R.id.dj_draw_drama_title), text(R.id.dj_draw_enter_drama), text(R.id.my_dj_drama_type)))
        // The KS video becomes the one child of the view given as the video container.
        assertEquals(1, group.findViewById<ViewGroup>(R.id.dj_draw_drama_ad)!!.childCount)
        // A tap anywhere on the card is a click; the download it starts shows on the button.
        group.getChildAt(0).performClick()
        assertEquals("立即安装", text(R.id.dj_draw_enter_drama))
        group.findViewById<View>(R.id.dj_draw_drama_search)!!.performClick()
        // ksRec heard only the close, neither the load nor the card tap.
        assertEquals(listOf("closeClicked"), ksRec.calls)
    }
}
