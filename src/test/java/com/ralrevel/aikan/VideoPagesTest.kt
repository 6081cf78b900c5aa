/*
 * Drives MainActivity under Robolectric with the backend's tab list naming one page class, then
 * checks the drama and video feed pages that activity hosts. Each test gets a fresh TestEnv in
 * setUp and stops it in tearDown. advance pumps the main looper in 100 ms steps until a condition
 * holds, and page waits for a fragment of the given type that has a view. Most drama tests go
 * through openDrawDrama, which launches the tab, accepts the consent dialog so the SDKs start, and
 * waits until the feed widget holds a drama. KS tests call startKs first and compare page ids with
 * the ad platform's app options.
 */
package com.ralrevel.aikan

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.commonsdk.biz.proguard.ExpiringPrefs
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.DPSdkHolder
import com.bytedance.sdk.commonsdk.biz.proguard.x2.SdkCache
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.core.DramaService
import com.bytedance.sdk.djx.core.DrawWidgetFragment
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams.DJXDramaEnterFrom
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.core.DrawVideoFragment
import com.evvanor.adsdk.facade.EAKsVideo
import com.evvanor.adsdk.facade.EAVideo
import com.google.android.material.tabs.TabLayout
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsPageFragment
import com.ralrevel.aikan.constants.AdConstants
import com.ralrevel.aikan.constants.DefaultConstants
import com.ralrevel.aikan.drama.DramaDetailActivity
import com.ralrevel.aikan.drama.SearchStyleActivity
import com.ralrevel.aikan.main.DrawDramaFragment
import com.ralrevel.aikan.main.KsVideoDramFragment
import com.ralrevel.aikan.main.KsVideoFragment
import com.ralrevel.aikan.main.MyVideoDrawFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AdPlatformServer
import standin.BackendServer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The draw feeds and video pages, hosted in MainActivity as the remote tab lists name them. */
@RunWith(RobolectricTestRunner::class)
class VideoPagesTest {

    @Before
    fun setUp() {
        // Each test gets its own TestEnv, while DPSdkHolder.started is read straight off the
        // holder and so outlives a single test; clearing it here means only this test's consent
        // can set it.
        TestEnv.start()
        // The DP stand-in was reset, so the ad SDK's view of it starts over too.
        DPSdkHolder.started = false
    }

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    fun tearDown() = TestEnv.stop()

    /** Runs the main looper with its clock moving, so the pages' delayed polls run too. */
    private fun advance(condition: () -> Boolean) {
        // Up to 500 rounds of 100 ms looper time, about 50 s of virtual time in all.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            // The short real sleep lets work on other threads, such as HTTP answers, post back
            // before the next round.
            Thread.sleep(20)
        }
        // Reached only when the condition never held in any of the 500 rounds.
        throw AssertionError("condition not met")
    }

    /**
     * baseUrl is used as ending in a slash; for example, name "a" gives baseUrl +
     * "app_h5/icon/a.png".
     */
    private fun icon(name: String) = TestEnv.backend.baseUrl() + "app_h5/icon/$name.png"

    /**
     * Set by launchTab and by tests that build the activity themselves, so a test can later drive
     * pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** MainActivity with one bottom tab naming [page]. */
    private fun launchTab(name: String, page: Class<out Fragment>): MainActivity {
        // Replaces the backend's list 1 with one tab whose last field is the fragment's class
        // name; setTabs(4, ...) elsewhere sets the KS page's top tabs.
        TestEnv.backend.setTabs(1, listOf(BackendServer.Tab(name, icon("a"), icon("b"), 7, page.name)))
        // setup() takes the activity through create, start, resume and visible before the page is
        // looked up.
        return Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
    }

    private inline fun <reified T : Fragment> MainActivity.page(): T {
        var found: T? = null
        // Only a fragment whose view exists counts, so the page has passed onCreateView; found!!
        // below cannot fail because advance throws first.
        advance { found = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }; found != null }
        return found!!
    }

    /** The consent starts the SDK chain (drama, story, video SDKs). */
    private fun consent() {
        // Picks the consent dialog by its positive button's text from all dialogs shown so far;
        // first throws if none matches.
        TestEnv.shownDialogs().filterIsInstance<AlertDialog>().first { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "同意" }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both the drama and the video SDK must report a started state before any page relying on
        // them is checked.
        advance { DJXSdk.isStartSuccess() && DPSdk.isStartSuccess() }
    }

    /** Starts KS as EASdk does, with the options the ad platform gives the app. */
    private fun startKs(): Map<String, String> {
        // app() returns the default app set up by the ad platform's reset, so its ksId and options
        // match what the tests compare with.
        val app = TestEnv.adPlatform.app(AdPlatformServer.DEFAULT_APP_KEY)
        // KsSdkManager gets a HashMap copy of the options rather than the server's own map.
        KsSdkManager.init(TestEnv.context, app.ksId, HashMap(app.options))
        KsAdSDK.start()
        val prefs = TestEnv.context.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE)
        // KS counts as ready once the draw id is written to the KS_SP_KEY preferences.
        advance { prefs.contains("KS_VIDEO_DRAW_ID") }
        return app.options
    }

    /**
     * Each call takes one recorded activity start off the application shadow, or gives null when
     * none is left.
     */
    private fun nextStarted(activity: MainActivity): Intent? = shadowOf(activity.application).nextStartedActivity

    private class DrawPage(val activity: MainActivity, val page: DrawDramaFragment, val feed: DrawWidgetFragment)

    private fun openDrawDrama(): DrawPage {
        val activity = launchTab("看剧", DrawDramaFragment::class.java)
        consent()
        val page = activity.page<DrawDramaFragment>()
        var feed: DrawWidgetFragment? = null
        /**
         * The feed widget is the child fragment in draw_drama_frame; the wait ends once it has a
         * current drama.
         */
        advance { feed = page.childFragmentManager.findFragmentById(R.id.draw_drama_frame) as? DrawWidgetFragment; feed?.currentDrama != null }
        /**
         * Drops starts made during launch, so each test sees only the starts caused by its own
         * clicks.
         */
        shadowOf(activity.application).clearNextStartedActivities()
        return DrawPage(activity, page, feed!!)
    }

    @Test
    fun drawFeedFillsThePanelAndOpensTheDetailAndSearch() {
        val p = openDrawDrama()
        val activity = p.activity
        val page = p.page
        val view = page.requireView()
        val drama = p.feed.currentDrama
        // The panel is filled from the widget's current drama, with the total shown inside a text
        // built from drama.total.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.draw_drama_bottom).visibility)
        assertEquals(drama.title, view.findViewById<TextView>(R.id.dj_draw_drama_title).text.toString())
        assertEquals(drama.desc, view.findViewById<TextView>(R.id.my_dj_drama_desc).text.toString())
        assertEquals(drama.type, view.findViewById<TextView>(R.id.my_dj_drama_type).text.toString())
        assertEquals("更新${drama.total}集", view.findViewById<TextView>(R.id.my_dj_drama_total).text.toString())

        // The enter button opens DramaDetailActivity, which receives the drama and the entry
        // source through static fields; SKIT_MIXED is the source for this button.
        view.findViewById<View>(R.id.dj_draw_enter_drama).performClick()
        var detail: Intent? = null
        advance { detail = nextStarted(activity); detail != null }
        assertEquals(DramaDetailActivity::class.java.name, detail!!.component!!.className)
        assertEquals(drama.id, DramaDetailActivity.outerDrama!!.id)
        assertEquals(DJXDramaEnterFrom.SKIT_MIXED, DramaDetailActivity.enterFrom)

        // A drama the service no longer has opens nothing.
        page.dramaId = 987654321L
        // With an id the service cannot find, the click only shows a toast and starts nothing.
        view.findViewById<View>(R.id.dj_draw_enter_drama).performClick()
        advance { ShadowToast.getTextOfLatestToast() == "未能跳转，稍后重试！" }
        assertNull(nextStarted(activity))

        // The search start is recorded at once, so no advance is needed before reading it.
        view.findViewById<View>(R.id.dj_draw_drama_search).performClick()
        assertEquals(SearchStyleActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }

    @Test
    fun enterAnswersArrivingAfterTheUserLeftStartNothing() {
        val p = openDrawDrama()
        val enter = p.page.requireView().findViewById<View>(R.id.dj_draw_enter_drama)
        // One lookup fails and one finds the drama, both answering once the app is closed.
        DramaService.offline = true
        // The first click's lookup fails while offline and the second one succeeds.
        enter.performClick()
        DramaService.offline = false
        enter.performClick()
        // Destroying before the looper runs leaves both lookups pending; runFor then lets their
        // answers arrive on a finished activity, and neither may start one.
        controller.pause().stop().destroy()
        TestEnv.runFor(300)
        assertNull(nextStarted(p.activity))
    }

    @Test
    fun feedEnterDelegateOpensTheDetailPastTheFreeEpisodes() {
        val p = openDrawDrama()
        val drama = p.feed.currentDrama
        // findButton searches the widget's view tree by text; !! fails the test when the button is
        // missing.
        val next = TestEnv.findButton(p.feed.requireView(), "下一集")!!
        // Twenty free episodes play in the feed; the 21st hands the drama to the detail page.
        repeat(19) { next.performClick() }
        // From episode 1, nineteen clicks reach episode 20, the last free one, so nothing has
        // started yet; the next click reaches 21.
        assertNull(nextStarted(p.activity))
        next.performClick()
        val detail = nextStarted(p.activity)!!
        assertEquals(DramaDetailActivity::class.java.name, detail.component!!.className)
        // The start carries FLAG_ACTIVITY_NEW_TASK and a play-duration extra; DEFAULT is the entry
        // source when the feed hands the drama over itself.
        assertTrue(detail.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(detail.hasExtra("key_drama_play_duration"))
        assertEquals(drama.id, DramaDetailActivity.outerDrama!!.id)
        assertEquals(DJXDramaEnterFrom.DEFAULT, DramaDetailActivity.enterFrom)
    }

    @Test
    fun everyFifthPageShowsTheInterstitialWhenSwitchedOn() {
        // Installed six minutes ago, so the consent also starts the ad SDK.
        TestEnv.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putLong("first_launch_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6)).commit()
        // Removing the cached ad for the position forces a fresh getAdvertList request, which is
        // what interstitialRequests counts.
        SdkCache.getInstance().remove(AdPlatformServer.DEFAULT_POS_ID)
        val p = openDrawDrama()
        // The play options (switch off) have arrived before the switch is turned on below.
        advance { ExpiringPrefs.getBoolean(p.activity, AdConstants.EXPIRE_KEY, false) }
        // Counts the getAdvertList bodies naming the interstitial position; the server records
        // each body before it answers.
        fun interstitialRequests() = TestEnv.adPlatform.advertListRequests().count { it["posId"] == AdPlatformServer.DEFAULT_POS_ID }
        val nextDrama = TestEnv.findButton(p.feed.requireView(), "下一部")!!

        // With the switch off, five drama changes ask for no interstitial.
        repeat(5) { nextDrama.performClick() }
        TestEnv.runFor(300)
        assertEquals(0, interstitialRequests())

        // A global flag set directly; after it, four more changes still ask nothing and the fifth
        // makes exactly one request.
        AdConstants.DRAW_INSERT_AD_TAB = true
        repeat(4) { nextDrama.performClick() }
        TestEnv.runFor(300)
        assertEquals(0, interstitialRequests())
        nextDrama.performClick()
        advance { interstitialRequests() == 1 }
    }

    @Test
    fun videoDrawTabShowsTheDpWidget() {
        val activity = launchTab("抖音", MyVideoDrawFragment::class.java)
        consent()
        val page = activity.page<MyVideoDrawFragment>()
        var widget: DrawVideoFragment? = null
        // The DP widget is the child in fl_container and is ready once it has a current video.
        advance { widget = page.childFragmentManager.findFragmentById(R.id.fl_container) as? DrawVideoFragment; widget?.currentVideo != null }
        val root = widget!!.requireView()
        // The page's settings reach the widget: no close button, no swipe hint.
        assertNull(TestEnv.findButton(root, "关闭"))
        assertEquals(0, widget!!.position)
        // One tap on the next button moves position from 0 to 1.
        TestEnv.findButton(root, "下一条")!!.performClick()
        assertEquals(1, widget!!.position)
    }

    @Test
    fun ksTopTabsComeFromTheBackendByType() {
        // KS must be started first because the type 9 tab reads the saved draw id.
        val options = startKs()
        // Five tabs go into list 4 but only three are shown: the unknown class and the web url tab
        // are dropped.
        TestEnv.backend.setTabs(4, listOf(
            BackendServer.Tab("推荐", "", "", 9, "15899000025"),
            BackendServer.Tab("影视", "", "", 8, "15899000116"),
            BackendServer.Tab("抖音", "", "", 1, MyVideoDrawFragment::class.java.name),
            BackendServer.Tab("失效", "", "", 1, "com.ralrevel.aikan.main.NoSuchFragment"),
            BackendServer.Tab("网页", "", "", 0, "https://docs.example/")))
        val activity = launchTab("视频", KsVideoDramFragment::class.java)
        val page = activity.page<KsVideoDramFragment>()
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tab_layout)
        advance { tabs.tabCount > 0 }
        assertEquals(listOf("推荐", "影视", "抖音"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager's adapter builds each tab's fragment through getItem, so items can be checked
        // without switching tabs.
        val adapter = page.requireView().findViewById<ViewPager>(R.id.view_pager).adapter as FragmentStatePagerAdapter
        fun item(i: Int) = adapter.getItem(i)
        // Type 9 is the KS draw page for the saved id, type 8 the feed page for the tab's id.
        val draw = item(0) as KsPageFragment
        assertEquals("KsContentPage", draw.pageName)
        // The draw page's posId is the KS_VIDEO_DRAW_ID option parsed as a Long, not a value from
        // the tab.
        assertEquals(options["KS_VIDEO_DRAW_ID"]!!.toLong(), draw.posId)
        val feed = item(1) as KsPageFragment
        assertEquals("KsFeedPage", feed.pageName)
        // The feed page's posId is the number carried in the tab's own last field.
        assertEquals(15899000116L, feed.posId)
        assertTrue(item(2) is MyVideoDrawFragment)
    }

    @Test
    fun ksTopTabsFallBackToTheDefaults() {
        startKs()
        // An empty list counts as a failed request.
        TestEnv.backend.setTabs(4, emptyList())
        val activity = launchTab("视频", KsVideoDramFragment::class.java)
        val tabs = activity.page<KsVideoDramFragment>().requireView().findViewById<TabLayout>(R.id.tab_layout)
        advance { tabs.tabCount > 0 }
        // The fallback names come from DefaultConstants.TopTabs, in that order.
        assertEquals(DefaultConstants.TopTabs.map { it.name }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun ksTopTabsAnsweredAfterThePageIsGoneAreDropped() {
        // Empty top tabs make the page fall back, so only when the answer arrives matters here.
        TestEnv.backend.setTabs(4, emptyList())
        TestEnv.backend.setTabs(1, listOf(BackendServer.Tab("视频", icon("a"), icon("b"), 7, KsVideoDramFragment::class.java.name)))
        // The backend holds the page's tab answer back until the page is on screen.
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Holding the backend's monitor blocks any other code that locks the same object until
        // release fires.
        val holder = Thread { synchronized(TestEnv.backend) { held.countDown(); release.await() } }
        controller = Robolectric.buildActivity(MainActivity::class.java)
        // Registered before setup so the callback runs when the page fragment is created; the
        // false flag leaves out child fragments.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, state: Bundle?) {
                // The page's creation waits until the holder thread owns the lock, so the page's
                // request meets a locked backend.
                if (f is KsVideoDramFragment) { holder.start(); held.await() }
            }
        }, false)
        // page() returns once the page has a view, while its tab answer is still held back.
        controller.setup().get().page<KsVideoDramFragment>()
        release.countDown()
        // The answer is handed to the main thread meanwhile, and runs once the user has left.
        Thread.sleep(1_000)
        // There is no assertion: the test passes when handling the late answer on a destroyed page
        // throws nothing during runFor.
        controller.pause().stop().destroy()
        TestEnv.runFor(300)
    }

    @Test
    fun ksVideoAsksTheTeenQuestionThenShowsTheDrawPage() {
        val options = startKs()
        val activity = launchTab("快手", KsVideoFragment::class.java)
        val page = activity.page<KsVideoFragment>()
        // Until the question is answered, the container holds no fragment.
        assertNull(page.childFragmentManager.findFragmentById(R.id.fl_container))
        // The page's own question is the last one shown (MainActivity asks first).
        val question = TestEnv.shownDialogs().last { it.findViewById<View>(R.id.teen_confirm_button) != null }
        // Confirming stores is_teen as true and first_load as false in the aikan_dpholder_key
        // prefs, and the draw page is in place right after the click.
        question.findViewById<View>(R.id.teen_confirm_button).performClick()
        val prefs = activity.getSharedPreferences("aikan_dpholder_key", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("is_teen", false))
        assertFalse(prefs.getBoolean("first_load", true))
        val shown = page.childFragmentManager.findFragmentById(R.id.fl_container) as KsPageFragment
        assertEquals(options["KS_VIDEO_DRAW_ID"]!!.toLong(), shown.posId)
    }

    @Test
    fun eaVideoPutsTheDrawFragmentIntoTheGroupOnceDpHasStarted() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val group = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(group)
        val video = EAVideo.getInstance().setContext(activity).setFragmentManager(activity.supportFragmentManager).setViewGroup(group)
        video.loadAndShow()
        // Without consent DP has not started, so the first loadAndShow adds nothing to the group.
        assertNull(activity.supportFragmentManager.findFragmentById(group.id))

        consent()
        // setUp cleared DPSdkHolder.started, so it turns true only through this consent.
        advance { DPSdkHolder.started }
        video.loadAndShow()
        val widget = activity.supportFragmentManager.findFragmentById(group.id) as DrawVideoFragment
        // The widget's view must be the group's only child, found under the group's generated id.
        assertTrue(group.childCount == 1 && group.getChildAt(0) === widget.view)
    }

    @Test
    fun eaKsVideoPagesReadTheIdsSavedOnKsStart() {
        val ks = EAKsVideo.getInstance().setContext(TestEnv.context)
        // Each triple holds the saved key, the expected KS page name and the EAKsVideo getter for
        // that page.
        val pages = listOf<Triple<String, String, () -> Fragment?>>(
            Triple("KS_DOUBLE_FEED_ID", "KsFeedPage", { ks.feedPageFragment }),
            Triple("KS_SINGLE_FEED_ID", "KsFeedPage", { ks.singleFeedPageFragment }),
            Triple("KS_HENGBAN_FEED_ID", "KsHorizontalFeedPage", { ks.horizontalFeedPageFragment }),
            Triple("KS_VIDEO_DRAW_ID", "KsContentPage", { ks.drawVideoFragment }),
            Triple("KS_DOUBLE_BIG_FEED_ID", "KsFeedPage", { ks.doubleBigFeedPageFragment }),
            Triple("KS_DOUBLE_SMALL_FEED_ID", "KsFeedPage", { ks.doubleSmallFeedPageFragment }))
        // Before KS has started no id is saved, and no page is given.
        pages.forEach { (key, _, get) -> assertNull(key, get()) }

        val options = startKs()
        // The key is passed as the assertion message, so a failure names the page that went wrong.
        for ((key, name, get) in pages) {
            val page = get() as KsPageFragment
            assertEquals(key, name, page.pageName)
            assertEquals(key, options[key]!!.toLong(), page.posId)
        }
    }
}
